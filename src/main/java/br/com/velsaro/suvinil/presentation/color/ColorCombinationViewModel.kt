/*
 * Loads palette combinations for a given type and id one page at a time. It also records the
 * outcome of favoriting a color or a palette. Paging state lives in mMeta and isLoading:
 * getPalettesCombinations reads both to decide whether to fetch, and its handlers update them.
 * Results go out through LiveData view states. Each repository call is routed through
 * callRepository, and callers watch paletteState, colorState and favoriteState.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.response.Meta
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ColorCombinationViewModel(
    private val palettesRepository: PalettesRepository,
    private val colorRepository: ColorRepository,
) : BaseViewModel() {

    private val palettesState: MutableLiveData<ViewState<List<PalletModel>>> by viewState<List<PalletModel>>()
    private val mutableColorState: MutableLiveData<ViewState<Int>> by viewState<Int>()
    val paletteState: LiveData<ViewState<List<PalletModel>>> get() = palettesState.asLiveData()
    val colorState: LiveData<ViewState<Int>> get() = mutableColorState.asLiveData()

    private val mutableFavoriteState: MutableLiveData<ViewState<PalletModel>> by viewState<PalletModel>()
    val favoriteState: LiveData<ViewState<PalletModel>> get() = mutableFavoriteState.asLiveData()

    /**
     * Page 0 means nothing has been loaded yet, so the first request asks for page 1. This value
     * is replaced only by the meta of a non-empty response.
     */
    private var mMeta = Meta(0)
    /**
     * Set before a request starts and cleared by both handlers, so overlapping page requests are
     * refused.
     */
    private var isLoading = false

    /**
     * Resets paging so the next getPalettesCombinations call starts again from page 1.
     */
    fun clearPage() {
        isLoading = false
        mMeta = Meta(0)
    }

    fun getPalettesCombinations(type: String, id: Int) {

        // Fetches only when no request is running and either nothing is loaded yet or another page
        // exists. For example, current_page 2 of total_pages 3 fetches page 3.
        if (!isLoading && (mMeta.current_page == 0 || hasNextPage())) {
            isLoading = true

            palettesState.postLoading()
            callRepository(
                {
                    palettesRepository.getPalettesCombinations(
                        type,
                        id,
                        mMeta.current_page!! + 1,
                    )
                },
                { isLoading = false
                    // Clears the flag and posts loading as false, so the next call may request
                    // again.
                    palettesState.postLoading(isLoading) },
                {
                    isLoading = false

                    // An empty page leaves the previous meta in place, but the empty list is still
                    // posted.
                    if (it.list.isNotEmpty()) {
                        it.meta?.let { meta ->
                            mMeta = meta
                        }
                    }

                    palettesState.postSuccess(it.list)
                },
                palettesState,
            )
        } else {
            // Reached while a request is running or after the last page. It resets paging, so the
            // following call restarts at page 1, and it posts loading as false.
            this.clearPage()
            palettesState.postLoading(isLoading)
        }
    }

    fun setFavoriteColor(color: ColorModel) {
        callRepository(
            call = { colorRepository.setFavoriteColor(color) },
            onSuccess = {
                if(color.favorited != 1) {
                    mutableColorState.postSuccess(1)
                }else {
                    mutableColorState.postSuccess(0)
                }

            },
            data = mutableColorState,
        )
    }

    fun favoritePalette(palette: PalletModel) {
        callRepository(
            call = { palettesRepository.favoritePalette(palette) },
            onSuccess = { mutableFavoriteState.postSuccess(it) },
            data = mutableFavoriteState,
        )
    }

    /**
     * Returns false when either field is null. For example, page 3 of 3 gives false, so the next
     * call goes to the reset branch.
     */
    fun hasNextPage(): Boolean =
        if (mMeta.current_page != null && mMeta.total_pages != null) {
            mMeta.current_page!! < mMeta.total_pages!!
        } else {
            false
        }
}
