/*
 * Mutable holder of hues, one color, an update flag and families, which are empty by default.
 */
package br.com.velsaro.suvinil.data.models.presentation

class FamilyStateModel (
        var colorHues:  ArrayList<ColorHueModel>,
        var colorModel: ColorModel,
        var update: Boolean,
        var colorFamilies: List<FamilyModel> = listOf()
)
