/*
 * Runs the create, edit and publish actions for a palette through PalettesRepository, and gives
 * each action its own view-state holder that screens observe through read-only LiveData getters.
 * Each action posts loading on its holder, passes the repository call to callRepository from
 * BaseViewModel, and on error posts loading false. Success posts the result to the same holder.
 * colorsSelected is a public mutable list that callers fill and read directly.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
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

class CreateEditCombinationViewModel(private val palettesRepository: PalettesRepository) :
    BaseViewModel() {

    /**
     * Each action has its own holder, so an edit or publish result never lands on the create
     * observer.
     */
    private val createCombStateMutable by viewState<PalletModel>()
    private val editCombStateMutable by viewState<PalletModel>()
    private val publishCombStateMutable by viewState<Unit>()
    val colorsSelected = mutableListOf<ColorModel>()

    fun createCombination(request: CreatePaletRequest) {
        // Loading is posted before the call, and postLoading(false) clears it on error. A success
        // whose data is null posts nothing from onSuccess.
        createCombStateMutable.postLoading()
        callRepository(
            call = { palettesRepository.createPalette(request.toPaletteRequest()) },
            onError = { createCombStateMutable.postLoading(false) },
            onSuccess = { response -> response.data?.let { createCombStateMutable.postSuccess(it) } },
            data = createCombStateMutable,
        )
    }

    /**
     * id picks the palette to change. The request is converted with toPaletteRequest, as in
     * createCombination, and a null data field leaves the holder showing loading.
     */
    fun editCombination(id: Int, request: CreatePaletRequest) {
        editCombStateMutable.postLoading()
        callRepository(
            call = { palettesRepository.editPalette(id, request.toPaletteRequest()) },
            onError = { editCombStateMutable.postLoading(false) },
            onSuccess = { response -> response.data?.let { editCombStateMutable.postSuccess(it) } },
            data = editCombStateMutable,
        )
    }

    /**
     * Unlike create and edit, the whole response is posted with no null check, because the holder
     * is typed Unit.
     */
    fun publishPalette(id: Int) {
        publishCombStateMutable.postLoading()
        callRepository(
            call = { palettesRepository.publishPalette(id) },
            onError = { publishCombStateMutable.postLoading(false) },
            onSuccess = { response -> publishCombStateMutable.postSuccess(response) },
            data = publishCombStateMutable,
        )
    }

    /**
     * Each getter exposes its holder as read-only LiveData, so only this view model can post
     * states.
     */
    fun getPalettesCreateCombState(): LiveData<ViewState<PalletModel>> = createCombStateMutable.asLiveData()
    fun getPalettesEditCombState(): LiveData<ViewState<PalletModel>> = editCombStateMutable.asLiveData()
    fun getPalettesPublishCombState(): LiveData<ViewState<Unit>> = publishCombStateMutable.asLiveData()
}
