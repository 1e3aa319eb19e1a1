/*
 * Surfaces and the data under them are written level by level, each level with its own vararg
 * insert that replaces rows whose key exists. They are read either as whole tables or by the
 * parent id of one level. Reading a full tree means starting from getAllSurface, then calling the
 * by-parent queries for each surface, feature and state in turn.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceFeaturesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStatesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStepsLocal

/**
 * Reads and writes a four-level chain: SURFACE, then SURFACE_FEATURES by idSurface, then
 * SURFACE_STATES by id_features, then SURFACE_STEPS by id_states.
 */
@Dao
abstract class SurfaceDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSurface(vararg surface: SurfaceLocal)

    /**
     * Returns every surface in ascending id; an empty table gives an empty list.
     */
    @Query("Select * FROM SURFACE ORDER BY id ASC ")
    abstract suspend fun getAllSurface(): List<SurfaceLocal>?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSurfaceFeatures(vararg surfaceFeatures: SurfaceFeaturesLocal)

    /**
     * Returns the features of all surfaces together, in id order. Use
     * getSurfaceFeaturesByIdSurface to get the features of one surface.
     */
    @Query("Select * FROM SURFACE_FEATURES ORDER BY id ASC ")
    abstract suspend fun getAllSurfaceFeatures(): List<SurfaceFeaturesLocal>?

    @Delete
    abstract suspend fun deleteSurface(surface: SurfaceLocal)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSurfaceStates(vararg surfaceStates: SurfaceStatesLocal)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSurfaceSteps(vararg surfaceSteps: SurfaceStepsLocal)

    /**
     * Features of one surface, in id order, matched on the idSurface column.
     */
    @Query("Select * from SURFACE_FEATURES where idSurface = :id_surface order by id ASC")
    abstract suspend fun getSurfaceFeaturesByIdSurface(id_surface: Int): List<SurfaceFeaturesLocal>


    /**
     * Returns the states of one feature in id order. The result is an empty list, not null, when
     * the feature has none.
     */
    @Query("Select * from SURFACE_STATES where id_features = :id_features order by id ASC")
    abstract suspend fun getSurfaceStatesByIdFeatures(id_features: Int): List<SurfaceStatesLocal>

    /**
     * Each delete removes the one row whose primary key matches the passed object.
     */
    @Delete
    abstract suspend fun deleteSurfaceFeatures(surfaceFeatures: SurfaceFeaturesLocal)


    /**
     * Returns the steps of one state in id order, matched on the id_states column.
     */
    @Query("Select * from SURFACE_STEPS where id_states = :id_states order by id ASC")
    abstract suspend fun getSurfaceSteps(id_features: Int, id_states: Int): List<SurfaceStepsLocal>


    @Delete
    abstract suspend fun deleteSurfaceStates(surfaceStates: SurfaceStatesLocal)


    @Delete
    abstract suspend fun deleteSurfaceSteps(surfaceSteps: SurfaceStepsLocal)

}
