/*
 * Declares suspend insert, delete and query operations over four local entity types: surfaces,
 * surface features, surface states and surface steps. The query keys chain them: features by
 * surface id, states by feature id, steps by both feature and state ids.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.surface

import br.com.velsaro.suvinil.data_local.database.entities.SurfaceFeaturesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStatesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStepsLocal

/*
 *   Local
 */

interface SurfaceLocalDataSource {
    /* SURFACE */
    suspend fun insertSurface(surface: SurfaceLocal)
    suspend fun deleteSurface(surface: SurfaceLocal)
    suspend fun getAllSurface(): List<SurfaceLocal>

    /* SURFACE_FEATURES */
    suspend fun insertSurfaceFeatures(surfaceFeatures: SurfaceFeaturesLocal)
    suspend fun deleteSurfaceFeatures(surfaceFeatures: SurfaceFeaturesLocal)
    suspend fun getSurfaceFeaturesByIdSurface(id_surface: Int): List<SurfaceFeaturesLocal>
    /**
     * Unlike getSurfaceFeaturesByIdSurface, this reads features across all surfaces.
     */
    suspend fun getAllSurfaceFeatures(): List<SurfaceFeaturesLocal>

    /* SURFACE_STATES */
    suspend fun insertSurfaceStates(surfaceStates: SurfaceStatesLocal)
    suspend fun deleteSurfaceStates(surfaceStates: SurfaceStatesLocal)
    suspend fun getSurfaceStatesByIdFeatures(id_features: Int): List<SurfaceStatesLocal>

    /* SURFACE_STEPS */
    suspend fun insertSurfaceSteps(surfaceSteps: SurfaceStepsLocal)
    suspend fun deleteSurfaceSteps(surfaceSteps: SurfaceStepsLocal)
    /**
     * Both ids are required together, so steps cannot be filtered by state id alone.
     */
    suspend fun getSurfaceSteps(id_features: Int, id_states: Int): List<SurfaceStepsLocal>

}
