/*
 * Declares the suspend operations for the local color store: lookups by id, code, hex, name,
 * family, hue and combination, plus trend colors, favorites and a color history. Results differ in
 * nullability: the id lookup and the pending-sync favorite lookup may return null, while the hex
 * and name lookups promise a color. Favorites are queried with an explicit userId, whereas the
 * history queries take no user argument.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.color

import br.com.velsaro.suvinil.data_local.database.entities.ColorHistoryLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal

interface ColorLocalDataSource {

    suspend fun getColors(): List<ColorLocal>

    suspend fun getColorById(id: Int): ColorLocal?

    suspend fun getColorsByHex(hex: String): ColorLocal

    /**
     * Like the id lookup, this returns nullable, so an unknown code yields null. The hex and name
     * lookups declare non-null results.
     */
    suspend fun getColorByCode(code: String): ColorLocal?

    suspend fun getColorByName(name: String): ColorLocal

    suspend fun getColorByFamilyId(familyId: Int): List<ColorLocal>

    /**
     * Filters on both ids together, while the plain family lookup above takes only familyId.
     */
    suspend fun getColorsByHueAndFamily(colorHueId: Int, familyId: Int): List<ColorLocal>

    suspend fun getTrendColors(): List<ColorTrendsLocal>

    suspend fun getFirstColorFavoritePendingSync(): ColorLocal?

    suspend fun getTrendColorList(trend_id: Int): List<ColorLocal>

    suspend fun addColor(color: ColorLocal)

    suspend fun getColorsOfYear(): List<ColorLocal>

    suspend fun insertColorAsFavorite(color: ColorLocal)

    suspend fun getFavotireColors(userId: Int): List<ColorLocal>

    suspend fun getFavotireColorHistory(): List<ColorLocal>

    suspend fun deleteColorHistory(colorHistory: ColorHistoryLocal)

    suspend fun getFavotireColorHistoryByColorId(colorId: Int): List<ColorLocal>

    /**
     * Checks favorite status by color id, while removeFromFavorite takes the whole ColorLocal
     * entity.
     */
    suspend fun isFavoriteColor(id: Int): Boolean

    suspend fun removeFromFavorite(color: ColorLocal)

    suspend fun insertColorHistory(colorHistory: ColorHistoryLocal)

    suspend fun getHistoryColors(): List<ColorLocal>

    suspend fun getColorForCombination(combinationId: Int): List<ColorLocal>

    suspend fun getAllColorsFamily(familyId: Int): List<ColorLocal>
}
