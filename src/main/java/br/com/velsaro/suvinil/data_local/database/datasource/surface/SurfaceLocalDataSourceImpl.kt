/*
 * Implements the surface data source by forwarding each call one-to-one to SurfaceDAO, with no
 * caching, mapping or threading of its own, so suspension and persistence behaviour come from the
 * DAO. The two unfiltered list reads, getAllSurface and getAllSurfaceFeatures, replace a null DAO
 * result with an empty list, while the filtered reads return whatever the DAO gives.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.surface

import br.com.velsaro.suvinil.data_local.database.dao.SurfaceDAO
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceFeaturesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStatesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStepsLocal

/*
 *   Data Source
 */

class SurfaceLocalDataSourceImpl(private val dao: SurfaceDAO) : SurfaceLocalDataSource {
    override suspend fun insertSurface(surface: SurfaceLocal) {
        dao.insertSurface(surface)
    }

    override suspend fun deleteSurface(surface: SurfaceLocal) {
        dao.deleteSurface(surface)
    }

    override suspend fun getAllSurface(): List<SurfaceLocal> {
        // If the DAO yields null, callers get a list of size 0 instead, so they can iterate the
        // result without a null check.
        return dao.getAllSurface() ?: emptyList()
    }

    override suspend fun insertSurfaceFeatures(surfaceFeatures: SurfaceFeaturesLocal) {
        dao.insertSurfaceFeatures(surfaceFeatures)
    }

    override suspend fun deleteSurfaceFeatures(surfaceFeatures: SurfaceFeaturesLocal) {
        dao.deleteSurfaceFeatures(surfaceFeatures)
    }

    override suspend fun getSurfaceFeaturesByIdSurface(id_surface: Int): List<SurfaceFeaturesLocal> {
        // There is no null fallback here, unlike getAllSurfaceFeatures below, and the DAO's list
        // is returned as is.
        return dao.getSurfaceFeaturesByIdSurface(id_surface)
    }

    override suspend fun getAllSurfaceFeatures(): List<SurfaceFeaturesLocal> {
        return dao.getAllSurfaceFeatures() ?: emptyList()
    }

    override suspend fun insertSurfaceStates(surfaceStates: SurfaceStatesLocal) {
        dao.insertSurfaceStates(surfaceStates)
    }

    override suspend fun deleteSurfaceStates(surfaceStates: SurfaceStatesLocal) {
        dao.deleteSurfaceStates(surfaceStates)
    }

    override suspend fun getSurfaceStatesByIdFeatures(id_features: Int): List<SurfaceStatesLocal> {
        return dao.getSurfaceStatesByIdFeatures(id_features)
    }

    override suspend fun insertSurfaceSteps(surfaceSteps: SurfaceStepsLocal) {
        dao.insertSurfaceSteps(surfaceSteps)
    }

    override suspend fun deleteSurfaceSteps(surfaceSteps: SurfaceStepsLocal) {
        dao.deleteSurfaceSteps(surfaceSteps)
    }

    override suspend fun getSurfaceSteps(
        id_features: Int,
        id_states: Int
    ): List<SurfaceStepsLocal> {
        // The arguments are passed in the same order the DAO method takes them, feature id first
        // and then state id.
        return dao.getSurfaceSteps(id_features, id_states)
    }

}
