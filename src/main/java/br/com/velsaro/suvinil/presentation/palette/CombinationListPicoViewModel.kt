/*
 * Loads paged palette lists from PalettesRepository and exposes them, along with the result of
 * favoriting a palette, as read-only LiveData view states. Both list loaders share one page
 * counter in mMeta and one isLoading flag. Each call refuses to start while another is running or
 * once the last page is reached; otherwise it advances the page and hands the request to
 * callRepository. On success the response's meta replaces the local one, so later page numbers
 * follow what the server reported; on error the page is stepped back. hasNextPage reads the same
 * meta so a screen can decide whether to ask for more.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.response.Meta
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postPagination
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class CombinationListPicoViewModel(
    private val palettesRepository: PalettesRepository,
) : BaseViewModel() {

    /**
     * The all-palettes and with-color states are fed from the same mMeta counter, so switching
     * between the two loaders continues the page sequence instead of restarting it.
     */
    private val mutablePalettesAllState: MutableLiveData<ViewState<List<PalletModel>>> by viewState()
    private val mutablePalettesWithColorState: MutableLiveData<ViewState<List<PalletModel>>> by viewState()
    private val mutableFavoritePaletteState: MutableLiveData<ViewState<PalletModel>> by viewState()

    // Starts before the first page; each request advances current_page by one.
    private var mMeta: Meta? = Meta(0)
    /**
     * Set just before a page request and cleared in both the success and error callbacks, so at
     * most one list request is in flight at a time.
     */
    private var isLoading: Boolean = false

    val palettesAllState: LiveData<ViewState<List<PalletModel>>>
        get() = mutablePalettesAllState.asLiveData()

    val palettesWithColorState: LiveData<ViewState<List<PalletModel>>>
        get() = mutablePalettesWithColorState.asLiveData()

    val favoritePaletteState: LiveData<ViewState<PalletModel>>
        get() = mutableFavoritePaletteState.asLiveData()

    fun getPalets() {
        if (!isLoading) {
            // A known total stops the loader at the last page: with current_page 3 and total_pages
            // 3, nothing is requested and only the loading indicator is turned off.
            if (mMeta?.total_pages != null && mMeta?.current_page!! == mMeta?.total_pages!!) {
                isLoading = false
                mutablePalettesAllState.postLoading(isLoading)
                return
            }

            isLoading = true
            mutablePalettesAllState.postLoading()
            // The page advances before the request, so the first call after Meta(0) asks for page
            // 1. If the call fails, the counter is moved back, and the next call asks for the
            // same page again.
            mMeta?.current_page = mMeta?.current_page!! + 1
            callRepository(
                call = {
                    palettesRepository.getPalettes(page = mMeta?.current_page!!)
                },
                onError = {
                    isLoading = false
                    mMeta?.current_page = mMeta?.current_page!! - 1
                    mutablePalettesAllState.postLoading(isLoading)
                },
                onSuccess = {
                    isLoading = false
                    it.meta?.let { meta -> mMeta = meta }
                    mutablePalettesAllState.postSuccess(it.list)
                },
                data = mutablePalettesAllState
            )

        } else {
            // A call made while a request is running sends nothing and only posts loading as
            // false.
            mutablePalettesAllState.postLoading(false)
        }
    }

    /**
     * Uses the same guard, counter and rollback steps as getPalets, but posts to the with-color
     * state.
     */
    fun getPalettesWithColor(colroId: Int) {
        if (!isLoading) {
            if (mMeta?.total_pages != null && mMeta?.current_page!! == mMeta?.total_pages!!) {
                isLoading = false
                mutablePalettesWithColorState.postLoading(isLoading)
                return
            }

            isLoading = true
            mutablePalettesWithColorState.postLoading()
            mMeta?.current_page = mMeta?.current_page!! + 1
            callRepository(
                call = {
                    palettesRepository.getPalettesWithColor(
                        colorId = colroId,
                        page = mMeta?.current_page!!
                    )
                },
                onError = {
                    isLoading = false
                    mMeta?.current_page = mMeta?.current_page!! - 1
                    mutablePalettesWithColorState.postLoading(isLoading)
                },
                onSuccess = {
                    isLoading = false
                    it.meta?.let { meta -> mMeta = meta }
                    when (mMeta?.current_page) {
                        // When the meta after the response says page 1, the list is posted as
                        // success; any later page is posted through postPagination.
                        1 -> mutablePalettesWithColorState.postSuccess(it.list)
                        else -> mutablePalettesWithColorState.postPagination(it.list)
                    }
                },
                data = mutablePalettesWithColorState
            )

        } else {
            mutablePalettesWithColorState.postLoading(false)
        }
    }

    /**
     * Runs outside the isLoading guard and passes no onError, so it does not touch the page
     * counter or the list states.
     */
    fun favoritePalette(palette: PalletModel) {
        callRepository(
            call = {
                palettesRepository.favoritePalette(palette)
            },
            onSuccess = {
                mutableFavoritePaletteState.postSuccess(it)
            },
            data = mutableFavoritePaletteState
        )
    }

    /**
     * Only true while current_page is below total_pages, or while total_pages is still unknown;
     * with no meta at all, no further page is reported.
     */
    fun hasNextPage(): Boolean {
        // For example, current_page 2 with total_pages 5 gives true, 5 of 5 gives false, and a
        // missing total_pages gives true.
        mMeta?.let { meta ->
            return meta.total_pages?.let { total -> meta.current_page!! < total } ?: true
        }
        return false
    }
}
