/*
 * Loads the list of surfaces from the surface repository into one view state, which views observe
 * read-only through getSurfaceState.
 */
package br.com.velsaro.suvinil.presentation.surface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.data.repository.surface.SurfaceRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class SurfaceViewModel(private val surfaceRepository: SurfaceRepository) :
    BaseViewModel() {

    /**
     * Passed to callRepository as its data target, and exposed read-only by getSurfaceState.
     */
    private val surfaceStateSource: MutableLiveData<ViewState<List<SurfaceModel>>> by viewState()

    // The error handler is left to the base class default.
    fun fetchSurface() =
        callRepository(
            { surfaceRepository.fetchSurface() },
            onSuccess = { surfaceResponse -> onSuccessGetSurfaces(surfaceResponse) },
            data = surfaceStateSource
        )

    private fun onSuccessGetSurfaces(surfaceList: List<SurfaceModel>) {
        // An empty list publishes nothing, so observers keep whatever state the source already
        // held instead of getting an empty success.
        if (surfaceList.isNotEmpty()) {
            postSuccess(surfaceStateSource, surfaceList)
        }
    }

    fun getSurfaceState(): LiveData<ViewState<List<SurfaceModel>>> =
        asLiveData(surfaceStateSource)
}
