/*
 * Declares suspending operations to store, remove and read locally kept color hue rows, either all
 * rows or only those matching a family id.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.color_hue

import br.com.velsaro.suvinil.data_local.database.entities.ColorHueLocal

interface ColorHueLocalDataSource {
    suspend fun insertColorHue(colorHue: ColorHueLocal)
    suspend fun deleteColorHue(colorHue: ColorHueLocal)
    suspend fun getColorsHues(): List<ColorHueLocal>
    suspend fun getColorHueByFamily(familyId: Int): List<ColorHueLocal>
}
