/*
 * Declares three lookups of a surface's children: features by surface id, states by feature id,
 * and a single steps model for a feature and state pair, each wrapped in a ResultRequest.
 */
package br.com.velsaro.suvinil.data.repository.surfacechildrens

import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStatesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStepsModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest

interface SurfaceChildrenRepository {

    suspend fun fetchFeatures(
        idSurface: Int
    ): ResultRequest<List<SurfaceFeaturesModel>>

    suspend fun fetchStates(
        idFeature: Int
    ): ResultRequest<List<SurfaceStatesModel>>

    suspend fun fetchSteps(
        idFeature: Int,
        idState: Int
    ): ResultRequest<SurfaceStepsModel>

}
