/*
 * Loads and holds data for a color detail modal: paged palette combinations, a two-type
 * combination lookup, one product, one color, and the color's favorite flag. Each public loader
 * passes a repository call to the inherited callRepository together with the LiveData holder it
 * reports to, and success handlers post results into that holder. Palette paging keeps shared
 * state in mMeta and isLoading, so clearPage must run before starting a fresh sequence. Screens
 * observe the read-only getters at the end rather than the private mutable holders.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.MutableLiveData

import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteCombinationModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_remote.response.Meta
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess

class ColorModalViewModel(
    private val palettesRepository: PalettesRepository,
    private val productsRepository: ProductRepository,
    private val colorRepository: ColorRepository
) : BaseViewModel() {

    /**
     * Each holder is built lazily on first access, from either a loader or a getter below.
     */
    private val palettesCombState by lazy { MutableLiveData<ViewState<List<PalletModel>>>() }
    private val findCombStateMutable by lazy { MutableLiveData<ViewState<List<PaletteCombinationModel>>>() }

    private val productStateMutable by lazy { MutableLiveData<ViewState<ProductModel>>() }
    private val colorStateMutable by lazy { MutableLiveData<ViewState<ColorModel>>() }
    private val isFavoriteStateMutable by lazy { MutableLiveData<ViewState<Boolean>>() }

    private val favoritePaletteState by lazy { MutableLiveData<ViewState<Unit>>() }
    private val favoriteColorState by lazy { MutableLiveData<ViewState<ColorModel>>() }

    /**
     * Paging cursor for getPalettesCombinations only; findCombinations never reads or changes it.
     */
    private var mMeta = Meta(0)


    // region: Loading Next Page Functions

    private var isLoading: Boolean = false

    /**
     * Resets paging so the next getPalettesCombinations call starts a new sequence and is not
     * blocked by a stale loading flag.
     */
    fun clearPage() {
        isLoading = false
        mMeta = Meta(0)
    }

    /**
     * A missing field counts as no further page; with current_page 2 and total_pages 5 it returns
     * true, with 5 and 5 false.
     */
    fun hasNextPage(): Boolean {
        return if (mMeta.current_page != null && mMeta.total_pages != null) {
            return mMeta.current_page!! < mMeta.total_pages!!
        } else {
            false
        }
    }

    // endregion

    fun getPalettesCombinations(type: String, colorId: Int) {

        // Calls made while a page request is in flight are dropped; both onError and onSuccess
        // reset the flag.
        if (isLoading) {
            return
        }
        isLoading = true
        palettesCombState.postLoading()

        // The page number is advanced before the request, so the request below asks for the next
        // page.
        mMeta.current_page = mMeta.current_page!! + 1

        callRepository(
            {
                palettesRepository.getPalettesCombinations(type, colorId, mMeta.current_page!!)
            },
            onError = {
                isLoading = false
                palettesCombState.postLoading(false)
            },
            data = palettesCombState,
            onSuccess = { it ->
                isLoading = false

                if (it.list.isNotEmpty() && it.meta != null) {
                    // The server meta replaces the local cursor only for a non-empty page that
                    // carries meta; otherwise the locally incremented page stands.
                    mMeta = it.meta!!
                }

                palettesCombState.postSuccess(it.list)
            })
    }

    /**
     * Fetches page 1 for the given type and then for "ARCHITECT", posting both as one list in that
     * order. The second request starts only after the first succeeds.
     */
    fun findCombinations(type: String, colorId: Int) {
        // Shared by both success handlers so the second can append to the first result.
        val tempList = ArrayList<PaletteCombinationModel>()

        findCombStateMutable.postLoading()
        callRepository(
            {
                palettesRepository.getPalettesCombinations(type, colorId, 1)
            },
            data = findCombStateMutable,
            onSuccess = {
                val temp = PaletteCombinationModel(
                    type = type,
                    list = PalettesMappers.convertToPaletteModelArrayList(it.list),
                    meta = it.meta
                )
                tempList.add(temp)

                callRepository(
                    {
                        // If this call fails, the list is still posted with just the first type's
                        // entry.
                        palettesRepository.getPalettesCombinations("ARCHITECT", colorId, 1)
                    },
                    onError = {
                        findCombStateMutable.postSuccess(tempList)
                    },
                    data = findCombStateMutable,
                    onSuccess = {
                        val temp = PaletteCombinationModel(
                            type = "ARCHITECT",
                            list = PalettesMappers.convertToPaletteModelArrayList(it.list),
                            meta = it.meta
                        )
                        tempList.add(temp)

                        findCombStateMutable.postSuccess(tempList)
                    })

            })

    }

    fun getProduct(productId: Int) {
        callRepository(
            {
                productsRepository.getProduct(productId)
            },
            data = productStateMutable,
            onSuccess = {
                if (it.data != null) {
                    // A response without data posts nothing from this handler.
                    productStateMutable.postSuccess(it.data!!)
                }
            })
    }

    fun getColor(colorId: Int) {
        callRepository(
            {
                colorRepository.getColor(colorId)
            },
            data = colorStateMutable,
            onSuccess = {
                if (it.data != null) {
                    colorStateMutable.postSuccess(it.data!!)
                }
            })
    }

    fun isFavoriteColor(colorId: Int) {
        callRepository(
            {
                colorRepository.isFavoriteColor(colorId)
            },
            data = isFavoriteStateMutable,
            onSuccess = {
                isFavoriteStateMutable.postSuccess(it)
            })
    }

    /**
     * After the repository call succeeds, the passed model's favorited flag is flipped in place: 1
     * becomes 0 and any other value becomes 1. The same object is then posted, so other references
     * to it see the change.
     */
    fun favoriteColor(color: ColorModel) {
        callRepository(
            {
                colorRepository.setFavoriteColor(color)
            },
            data = favoriteColorState,
            onSuccess = {

                color.favorited = if (color.favorited != 1) {
                    1
                } else {
                    0
                }

                favoriteColorState.postSuccess(color)
            })
    }

    /**
     * The success handler is empty, so this method itself posts no value on success.
     */
    fun favoritePalette(palette: PalletModel) {
        callRepository(
            {
                palettesRepository.favoritePalette(palette)
            },
            data = favoritePaletteState,
            onSuccess = { }
        )
    }

    val paletteCombState get() = palettesCombState.asLiveData()

    val findCombState get() = findCombStateMutable.asLiveData()

    val productState get() = productStateMutable.asLiveData()

    val colorState get() = colorStateMutable.asLiveData()

    /**
     * Gives the getter the explicit JVM name getIsFavoriteState; without it, Kotlin would name the
     * getter of a property starting with "is" isFavoriteState.
     */
    @get:JvmName("getIsFavoriteState")
    val isFavoriteState get() = isFavoriteStateMutable.asLiveData()

    val paletteFavoriteState get() = favoritePaletteState.asLiveData()

    val colorFavoriteState get() = favoriteColorState.asLiveData()
}
