/*
 * Supplies the surface list from the local data source. Inside dataWrapper it reads every surface,
 * orders the rows by position and maps each one to a presentation model.
 */
package br.com.velsaro.suvinil.data.repository.surface

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.SurfaceMappers
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest

internal class SurfaceRepositoryImpl constructor(
    private val surfaceLocalDataSource: SurfaceLocalDataSource
) :
    SurfaceRepository {

    override suspend fun fetchSurface(): ResultRequest<List<SurfaceModel>> {
        return dataWrapper {
            // sortedBy is stable, so positions 3, 1, 2 become 1, 2, 3, and equal positions keep
            // their stored order.
            surfaceLocalDataSource.getAllSurface().sortedBy { it.position }
                .map {SurfaceMappers.toSurfacePresentationModel(surfaceEntity = it)}
        }
    }


}
