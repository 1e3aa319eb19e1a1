/*
 * Implements the hue data source by handing each call straight to the injected DAO, adding no
 * logic of its own except on reads.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.color_hue

import br.com.velsaro.suvinil.data_local.database.dao.ColorHueDAO
import br.com.velsaro.suvinil.data_local.database.entities.ColorHueLocal

internal class ColorHueLocalDataSourceImpl(
    private val colorHueDAO: ColorHueDAO
) : ColorHueLocalDataSource {
    override suspend fun insertColorHue(colorHue: ColorHueLocal) {
        colorHueDAO.insertColorHue(colorHue)
    }

    override suspend fun deleteColorHue(colorHue: ColorHueLocal) {
        colorHueDAO.deleteColorHue(colorHue)
    }

    override suspend fun getColorsHues(): List<ColorHueLocal> {
        // A null result from the DAO becomes an empty list, so callers of the read methods never
        // receive null.
        return colorHueDAO.getColorHue() ?: emptyList()
    }

    override suspend fun getColorHueByFamily(familyId: Int): List<ColorHueLocal> {
        // The family id goes to the DAO unchanged; a null result is turned into an empty list as
        // above.
        return colorHueDAO.getColorHueByFamilyId(familyId) ?: emptyList()
    }
}
