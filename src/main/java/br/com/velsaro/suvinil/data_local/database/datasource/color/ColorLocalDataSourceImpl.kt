/*
 * Wraps a colors DAO as a local color data source, turning nullable DAO list results into empty
 * lists and tagging favorite changes with the current user's id from user preferences. Favoriting
 * and unfavoriting both set the favorited flag and user id on the passed color, then store it
 * through the same insert call that addColor uses. The user-scoped reads return an empty list or
 * false without querying the DAO when no user or user id is stored. Some single-color lookups pass
 * the DAO's null through, while the name and hex lookups force a non-null result.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.color

import br.com.velsaro.suvinil.data_local.database.dao.ColorsDAO
import br.com.velsaro.suvinil.data_local.database.entities.ColorHistoryLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource

class ColorLocalDataSourceImpl(
    private val dao: ColorsDAO,
    private val userPreferencesDataSource: UserPreferencesDataSource
) : ColorLocalDataSource {

    /**
     * Mutates the caller's object: favorited becomes 1 and user_id becomes the stored user's id,
     * which is null when no user is saved, and the color is still inserted in that case.
     */
    override suspend fun insertColorAsFavorite(color: ColorLocal) {
        color.favorited = 1
        val user = userPreferencesDataSource.getUser()
        color.user_id = user?.id
        dao.insertColor(color)
    }

    override suspend fun addColor(color: ColorLocal) {
        dao.insertColor(color)
    }

    override suspend fun getFavotireColors(userId: Int): List<ColorLocal> {
        return dao.getFavotireColors(userId) ?: emptyList()

    }

    override suspend fun getColorById(id: Int): ColorLocal? {
        return dao.getColorById(id)
    }

    override suspend fun getColorByName(name: String): ColorLocal {
        // Throws NullPointerException when the DAO finds no color with this name; getColorsByHex
        // behaves the same way for an unknown hex.
        return dao.getColorByName(name)!!
    }

    override suspend fun getColors(): List<ColorLocal> {
        return dao.getColors() ?: emptyList()
    }

    override suspend fun getColorByFamilyId(familyId: Int): List<ColorLocal> {
        return dao.getColorByFamilyId(familyId) ?: emptyList()
    }

    override suspend fun getColorsByHex(hex: String): ColorLocal {
        return dao.getColorsByHex(hex)!!
    }

    override suspend fun isFavoriteColor(id: Int): Boolean {
        // With no saved user, or a user without an id, this returns false without querying the
        // DAO; otherwise any non-null DAO result counts as a favorite.
        val user = userPreferencesDataSource.getUser() ?: return false
        val userId = user.id ?: return false
        return dao.isFavoriteColor(id, userId) != null
    }

    override suspend fun getColorForCombination(combinationId: Int): List<ColorLocal> {
        return dao.getColorForCombination(combinationId) ?: emptyList()
    }

    override suspend fun getHistoryColors(): List<ColorLocal> {
        return dao.getHistoryColors() ?: emptyList()
    }

    override suspend fun getTrendColorList(trend_id: Int): List<ColorLocal> {
        return dao.getTrendColorList(trend_id) ?: emptyList()
    }

    override suspend fun getFirstColorFavoritePendingSync(): ColorLocal? {
        return dao.getFirstColorFavoritePendingSync()
    }

    override suspend fun insertColorHistory(colorHistory: ColorHistoryLocal) {
        dao.insertColorHistory(colorHistory)
    }

    override suspend fun deleteColorHistory(colorHistory: ColorHistoryLocal) {
        dao.deleteColorHistory(colorHistory)
    }

    override suspend fun getFavotireColorHistory(): List<ColorLocal> {
        // Uses the same user guard as isFavoriteColor, but yields an empty mutable list instead of
        // false.
        val user = userPreferencesDataSource.getUser() ?: return mutableListOf()
        val id = user.id ?: return mutableListOf()
        return dao.getFavotireColorHistory(id) ?: mutableListOf()
    }

    override suspend fun getFavotireColorHistoryByColorId(colorId: Int): List<ColorLocal> {
        val user = userPreferencesDataSource.getUser() ?: return mutableListOf()
        val id = user.id ?: return mutableListOf()
        return dao.getFavotireColorHistoryByColorId(colorId, id) ?: mutableListOf()
    }

    /**
     * Mirrors insertColorAsFavorite with favorited set to 0; the color is written again through
     * insertColor rather than deleted.
     */
    override suspend fun removeFromFavorite(color: ColorLocal) {
        color.favorited = 0
        val user = userPreferencesDataSource.getUser()
        color.user_id = user?.id
        dao.insertColor(color)
    }

    override suspend fun getColorsOfYear(): List<ColorLocal> {
        return dao.getColorsOfYear() ?: emptyList()
    }

    override suspend fun getTrendColors(): List<ColorTrendsLocal> {
        return dao.getColorTrends() ?: emptyList()
    }

    /**
     * The argument order flips here: the DAO takes familyId first, then colorHueId.
     */
    override suspend fun getColorsByHueAndFamily(colorHueId: Int, familyId: Int): List<ColorLocal> {
        return dao.getColorByFamilyIdAndHue(familyId, colorHueId) ?: emptyList()
    }

    /**
     * Runs the same DAO query as getColorByFamilyId.
     */
    override suspend fun getAllColorsFamily(familyId: Int): List<ColorLocal> {
        return dao.getColorByFamilyId(familyId) ?: emptyList()
    }

    override suspend fun getColorByCode(code: String): ColorLocal? {
        return dao.getColorByCode(code)
    }
}
