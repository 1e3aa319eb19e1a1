/*
 * Serves the child levels of a surface from the local data source, each call running its work
 * inside dataWrapper. Each call takes the id of the level above it: a surface id gives features, a
 * feature id gives states, and both feature and state ids give steps. Features and states come
 * back as lists ordered by position and mapped to presentation models, while steps are reduced to
 * one model.
 */
package br.com.velsaro.suvinil.data.repository.surfacechildrens

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.SurfaceMappers
import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStatesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStepsModel
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest

internal class SurfaceChildrenRepositoryImpl constructor(
    private val surfaceLocalDataSource: SurfaceLocalDataSource
) :
    SurfaceChildrenRepository {

    override suspend fun fetchFeatures(idSurface: Int): ResultRequest<List<SurfaceFeaturesModel>> {
        return dataWrapper {
            // Sorting happens after loading, so the stored order only decides ties between equal
            // positions.
            surfaceLocalDataSource.getSurfaceFeaturesByIdSurface(idSurface)
                .sortedBy { it.position }
                .map {
                    SurfaceMappers.toSurfaceFeaturePresentationModel(surfaceFeatureEntity = it)
                }
        }

    }

    override suspend fun fetchStates(idFeature: Int): ResultRequest<List<SurfaceStatesModel>> {
        return dataWrapper {
            surfaceLocalDataSource.getSurfaceStatesByIdFeatures(idFeature)
                .sortedBy { it.position }
                .map {
                    SurfaceMappers.toSurfaceStatesPresentationModel(surfaceStatesEntity = it)
                }
        }
    }

    override suspend fun fetchSteps(
        idFeature: Int,
        idState: Int
    ): ResultRequest<SurfaceStepsModel> {

        return dataWrapper {
            // Steps are not sorted. first() keeps only the first mapped row in stored order, and
            // it throws NoSuchElementException inside the dataWrapper block when no row matches
            // the pair.
            surfaceLocalDataSource.getSurfaceSteps(
                idFeature,
                idState
            )
                .map {
                    SurfaceMappers.toSurfaceStepPresentationModel(surfaceSteps = it)
                }.first()
        }

    }


}
