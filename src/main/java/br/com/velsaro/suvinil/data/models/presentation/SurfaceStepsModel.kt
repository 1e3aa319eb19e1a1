/*
 * Plain value holder that pairs feature, state and product ids with four step texts.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class SurfaceStepsModel(
    val id: Int,
    val idFeatures: Int,
    val idStates: String,
    val idProducts: String,
    val firstStep: String,
    val secondStep: String,
    val thirdStep: String,
    val fourthStep: String
)
