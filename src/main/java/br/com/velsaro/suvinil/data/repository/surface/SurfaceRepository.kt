/*
 * Declares how callers load the list of surfaces, wrapped in a ResultRequest.
 */
package br.com.velsaro.suvinil.data.repository.surface

import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest

interface SurfaceRepository {

    suspend fun fetchSurface(): ResultRequest<List<SurfaceModel>>

}
