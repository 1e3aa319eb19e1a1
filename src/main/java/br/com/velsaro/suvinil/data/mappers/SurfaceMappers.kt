package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStatesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStepsModel
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceFeaturesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStatesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStepsLocal

object SurfaceMappers {

    /**
     * Null ids and positions become -1 and null names become "", so consumers must treat -1 as
     * absent.
     */
    fun SurfaceLocal.toSurfacePresentationModel(): SurfaceModel {
        return SurfaceModel(
            id ?: -1,
            name ?: "",
            position ?: -1,
        )
    }

    fun SurfaceFeaturesLocal.toSurfaceFeaturePresentationModel(): SurfaceFeaturesModel {
        return SurfaceFeaturesModel(
            id ?: -1,
            idSurface ?: -1,
            name ?: "",
            position ?: -1
        )
    }

    /**
     * id_features uses the same -1 default, so a state with no feature can be told apart from a
     * real link.
     */
    fun SurfaceStatesLocal.toSurfaceStatesPresentationModel(): SurfaceStatesModel {
        return SurfaceStatesModel(
            id = id ?: -1,
            id_features = id_features ?: -1,
            name = name ?: "",
            position = position ?: -1
        )
    }

    /**
     * Unlike the other fields, id_states is converted with toString() instead of a default.
     * Missing step texts and id_products become "".
     */
    fun SurfaceStepsLocal.toSurfaceStepPresentationModel(): SurfaceStepsModel {
        return SurfaceStepsModel(
            id = id ?: -1,
            id_features = id_features ?: -1,
            id_states = id_states.toString(),
            id_products = id_products ?: "",
            first_step = first_step ?: "",
            second_step = second_step ?: "",
            third_step = third_step ?: "",
            fourth_step = fourth_step ?: ""
        )
    }
}
