/*
 * Converts local database entities for surfaces, their features, states and steps into
 * presentation models. Each function maps one entity on its own, replacing missing ids and
 * positions with -1 and missing text with an empty string. As a result, the models never carry
 * nulls for those fields.
 */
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
     * Here and in the other three functions, -1 stands for a missing id or position.
     */
    fun toSurfacePresentationModel(surfaceEntity: SurfaceLocal): SurfaceModel = with(surfaceEntity) {
        SurfaceModel(
            id ?: -1,
            name ?: "",
            position ?: -1,
        )
    }

    fun toSurfaceFeaturePresentationModel(surfaceFeatureEntity: SurfaceFeaturesLocal): SurfaceFeaturesModel = with(surfaceFeatureEntity) {
        SurfaceFeaturesModel(
            id ?: -1,
            idSurface ?: -1,
            name ?: "",
            position ?: -1
        )
    }

    fun toSurfaceStatesPresentationModel(surfaceStatesEntity: SurfaceStatesLocal): SurfaceStatesModel = with(surfaceStatesEntity) {
        // Snake-case entity columns such as id_features are renamed to camel-case model fields.
        SurfaceStatesModel(
            id = id ?: -1,
            idFeatures = id_features ?: -1,
            name = name ?: "",
            position = position ?: -1
        )
    }

    fun toSurfaceStepPresentationModel(surfaceSteps: SurfaceStepsLocal): SurfaceStepsModel = with(surfaceSteps) {
        // idStates is the only field converted with toString instead of a default, so the model
        // holds it as text. idProducts and the four step texts default to an empty string.
        SurfaceStepsModel(
            id = id ?: -1,
            idFeatures = id_features ?: -1,
            idStates = id_states.toString(),
            idProducts = id_products ?: "",
            firstStep = first_step ?: "",
            secondStep = second_step ?: "",
            thirdStep = third_step ?: "",
            fourthStep = fourth_step ?: ""
        )
    }
}
