/*
 * Loads surface features for a surface id, and states for a feature id, from the repository. Each
 * kind of data goes into its own view state, exposed read-only as LiveData. The two flows share no
 * state and can be called in any order. Each call clears the loading flag whether the repository
 * call fails or succeeds.
 */
package br.com.velsaro.suvinil.presentation.surface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStatesModel
import br.com.velsaro.suvinil.data.repository.surfacechildrens.SurfaceChildrenRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class SurfaceChildrensViewModel(
    private val surfacesRepository: SurfaceChildrenRepository
) : BaseViewModel() {

    private val mutableFeaturesState: MutableLiveData<ViewState<List<SurfaceFeaturesModel>>> by viewState()

    private val mutableStatesState: MutableLiveData<ViewState<List<SurfaceStatesModel>>> by viewState()

    fun fetchFeatures(idSurface: Int) {
        callRepository(
            call = { surfacesRepository.fetchFeatures(idSurface) },
            onError = { mutableFeaturesState.postLoading(false) },
            onSuccess = ::onSuccessGetSurfaces,
            data = mutableFeaturesState,
        )
    }

    private fun onSuccessGetSurfaces(
        featuresList: List<SurfaceFeaturesModel>
    ) {
        mutableFeaturesState.postLoading(false)
        // An empty list posts no success, so the last update observers get is loading false, with
        // no list.
        if (featuresList.isNotEmpty()) {
            mutableFeaturesState.postSuccess(featuresList)
        }
    }

    fun fetchStates(idFeature: Int) {
        // Mirrors fetchFeatures but keys the request by feature id and writes only to the states
        // stream.
        callRepository(
            call = { surfacesRepository.fetchStates(idFeature) },
            onError = { mutableStatesState.postLoading(false) },
            onSuccess = ::onSuccessGetStates,
            data = mutableStatesState,
        )
    }

    private fun onSuccessGetStates(
        statesList: List<SurfaceStatesModel>
    ) {
        mutableStatesState.postLoading(false)
        // As with features, an empty result leaves loading false as the only update.
        if (statesList.isNotEmpty()) {
            mutableStatesState.postSuccess(statesList)
        }
    }

    fun getSurfacesFeaturesState(): LiveData<ViewState<List<SurfaceFeaturesModel>>> =
        mutableFeaturesState.asLiveData()

    fun getSurfacesState(): LiveData<ViewState<List<SurfaceStatesModel>>> =
        mutableStatesState.asLiveData()
}
