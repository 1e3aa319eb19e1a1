/*
 * A view model that drives a palette detail screen, with one state stream each for load, edit,
 * publish, publish-to-init, delete and favorite. Each action except favorite first posts loading
 * on its own stream, then hands a repository call to callRepository together with success and
 * error callbacks and that same stream. Because the streams are separate, the actions share no
 * state and can be called in any order. Observers read them only through the getters.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.request.CreatePaletRequest
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.toPaletteRequest

class CombinationDetailViewModel(
    private val palettesRepository: PalettesRepository
) : BaseViewModel() {
    /**
     * Each stream is created by the viewState delegate and stays private, so only this class posts
     * to it.
     */
    private val paletteLoadStateData: MutableLiveData<ViewState<PalletModel>> by viewState<PalletModel>()
    private val paletteEditStateData: MutableLiveData<ViewState<PalletModel>> by viewState<PalletModel>()
    private val palettePublishStateData: MutableLiveData<ViewState<Unit>> by viewState<Unit>()
    private val palettePublishInitStateData: MutableLiveData<ViewState<Unit>> by viewState<Unit>()
    private val paletteDeleteStateData: MutableLiveData<ViewState<Unit>> by viewState<Unit>()

    private val paletteFavoriteStateData: MutableLiveData<ViewState<PalletModel>> by viewState<PalletModel>()

    fun loadPalette(id: Int) {
        paletteLoadStateData.postLoading()
        // The error callback only posts postLoading(false) on the same stream and passes no error
        // value of its own.
        callRepository(
            call = { palettesRepository.loadPalette(id) },
            onError = { paletteLoadStateData.postLoading(false) },
            onSuccess = { paletteLoadStateData.postSuccess(it) },
            data = paletteLoadStateData,
        )
    }

    /**
     * The request is converted with toPaletteRequest before the call.
     */
    fun editPalette(id: Int, obj: CreatePaletRequest) {
        paletteEditStateData.postLoading()
        callRepository(
            call = { palettesRepository.editPalette(id, obj.toPaletteRequest()) },
            onError = { paletteEditStateData.postLoading(false) },
            onSuccess = { it.data?.let(paletteEditStateData::postSuccess) },
            data = paletteEditStateData,
        )
    }

    fun publishPalette(id: Int) {
        palettePublishStateData.postLoading()
        callRepository(
            call = { palettesRepository.publishPalette(id) },
            onError = { palettePublishStateData.postLoading(false) },
            onSuccess = { palettePublishStateData.postSuccess(it) },
            data = palettePublishStateData,
        )
    }

    /**
     * Makes the same repository call as publishPalette but reports on a separate stream, so two
     * observers can tell the two publish flows apart.
     */
    fun publishToInit(id: Int) {
        palettePublishInitStateData.postLoading()
        callRepository(
            call = { palettesRepository.publishPalette(id) },
            onError = { palettePublishInitStateData.postLoading(false) },
            onSuccess = { palettePublishInitStateData.postSuccess(it) },
            data = palettePublishInitStateData,
        )
    }

    fun deletePalette(id: Int) {
        paletteDeleteStateData.postLoading()
        callRepository(
            call = { palettesRepository.deletePalette(id) },
            onError = { paletteDeleteStateData.postLoading(false) },
            onSuccess = { paletteDeleteStateData.postSuccess(it) },
            data = paletteDeleteStateData,
        )
    }

    /**
     * Unlike the other actions, this posts no loading state and passes no error callback.
     */
    fun favoritePalette(palette: PalletModel) {
        callRepository(
            call = { palettesRepository.favoritePalette(palette) },
            onSuccess = { paletteFavoriteStateData.postSuccess(it) },
            data = paletteFavoriteStateData
        )
    }

    /**
     * Each getter returns the stream through asLiveData, so the screen gets a read-only LiveData
     * and cannot post to it.
     */
    fun getPaletteLoadState(): LiveData<ViewState<PalletModel>> = paletteLoadStateData.asLiveData()
    fun getPaletteEditState(): LiveData<ViewState<PalletModel>> = paletteEditStateData.asLiveData()
    fun getPalettePublishState(): LiveData<ViewState<Unit>> = palettePublishStateData.asLiveData()
    fun getPalettePublishInitState(): LiveData<ViewState<Unit>> =
        palettePublishInitStateData.asLiveData()

    fun getPaletteDeleteState(): LiveData<ViewState<Unit>> = paletteDeleteStateData.asLiveData()

    fun getPaletteFavoriteState(): LiveData<ViewState<PalletModel>> = paletteFavoriteStateData.asLiveData()
}
