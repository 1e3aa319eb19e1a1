/*
 * Reads and writes the COLORS table and the per-user favorite and history tables that point at it.
 * Lookups by id, name, code or hex each return at most one color, or null. List queries reach
 * colors through link tables such as COLOR_FAMILY_JUNC, COLOR_HUE, COLOR_TRENDS,
 * COLOR_COMBINATIONS, FAVORITE_COLOR and COLORS_HISTORY. Queries that select COLORS.* map only the
 * color columns into ColorLocal.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.ColorHistoryLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal

@Dao
abstract class ColorsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertColor(vararg color: ColorLocal)

    @Query("SELECT * FROM COLORS WHERE id = :id LIMIT 1")
    abstract suspend fun getColorById(id: Int): ColorLocal?

    @Query("SELECT * FROM COLORS WHERE color_name = :name LIMIT 1")
    abstract suspend fun getColorByName(name: String): ColorLocal?

    @Query("SELECT * FROM COLORS WHERE color_code = :code LIMIT 1")
    abstract suspend fun getColorByCode(code: String): ColorLocal?

    @Query("SELECT * FROM COLORS WHERE color_hex = :hex LIMIT 1")
    abstract suspend fun getColorsByHex(hex: String): ColorLocal?

    @Query("SELECT * FROM COLORS " +
            "JOIN COLOR_FAMILY_JUNC ON colors.id = color_family_junc.id_colors " +
            "WHERE color_family_junc.id_family = :familyId")
    /**
     * Family membership here comes from the COLOR_FAMILY_JUNC table, not from COLORS.id_family. A
     * color therefore comes back once for each junction row that links it to familyId.
     */
    abstract suspend fun getColorByFamilyId(familyId: Int): List<ColorLocal>?

    @Query("SELECT * FROM COLORS INNER JOIN COLOR_HUE on COLOR_HUE.id_color = COLORS.id " +
            "WHERE COLORS.id_family = :familyId" +
            " AND COLOR_HUE.hue_color = :hueId")
    /**
     * Unlike getColorByFamilyId, this filters on COLORS.id_family. It then keeps the colors whose
     * COLOR_HUE row has hue_color equal to hueId.
     */
    abstract suspend fun getColorByFamilyIdAndHue(familyId: Int, hueId: Int): List<ColorLocal>?

    @Delete
    abstract suspend fun deleteColor(color: ColorLocal)

    //color trends
    @Query("SELECT * FROM COLOR_TRENDS")
    abstract suspend fun getColorTrends(): List<ColorTrendsLocal>?

    @Query("SELECT * FROM COLORS " +
            "JOIN COLOR_TRENDS ON COLORS.id = COLOR_TRENDS.id_color " +
            "WHERE COLOR_TRENDS.id_trend = :trend_id")
    /**
     * Returns the colors of one trend through COLOR_TRENDS. A color linked twice to the same trend
     * comes back twice.
     */
    abstract suspend fun getTrendColorList(trend_id: Int): List<ColorLocal>?

    @Query("SELECT * FROM COLORS " +
            "JOIN COLOR_COMBINATIONS ON COLORS.id = COLOR_COMBINATIONS.id_color " +
            "WHERE COLOR_COMBINATIONS.id_combination = :combinationId")
    abstract suspend fun getColorForCombination(combinationId: Int): List<ColorLocal>?

    @Query("SELECT * FROM COLORS ORDER BY color_name DESC")
    abstract suspend fun getColors(): List<ColorLocal>?

    @Query("SELECT * FROM COLORS WHERE color_of_year = 1")
    abstract suspend fun getColorsOfYear(): List<ColorLocal>?

    @Query("SELECT * FROM COLORS WHERE history = 1 limit 60")
    abstract suspend fun getHistoryColors(): List<ColorLocal>?

    //Favorite color
    @Query("SELECT COLORS.* FROM FAVORITE_COLOR INNER JOIN COLORS ON COLORS.id = FAVORITE_COLOR.id_color " +
            "WHERE FAVORITE_COLOR.id_user = :userId " +
            "ORDER BY COLORS.id DESC")
    /**
     * Returns a user's favorite colors, highest color id first. Each FAVORITE_COLOR row yields one
     * result, so duplicate favorite rows give duplicate colors.
     */
    abstract suspend fun getFavotireColors(userId: Int): List<ColorLocal>?

    @Query("SELECT * FROM COLORS INNER JOIN FAVORITE_COLOR ON FAVORITE_COLOR.id_color = COLORS.id " +
            "WHERE FAVORITE_COLOR.id = :id " +
            "AND FAVORITE_COLOR.id_user = :userId LIMIT 1")
    /**
     * Returns the joined color when a FAVORITE_COLOR row whose own id equals id belongs to userId,
     * and null otherwise.
     */
    abstract suspend fun isFavoriteColor(id: Int, userId: Int): ColorLocal?

    @Query("SELECT COLORS.* FROM FAVORITE_COLOR INNER JOIN COLORS on FAVORITE_COLOR.id_color = COLORS.id  WHERE sync_status = 1 LIMIT 1")
    abstract suspend fun getFirstColorFavoritePendingSync(): ColorLocal?

    //History color
    @Query("SELECT COLORS.* FROM COLORS INNER JOIN COLORS_HISTORY WHERE COLORS_HISTORY.id_color = COLORS.id " +
            "AND COLORS_HISTORY.id_user = :userId " +
            "ORDER BY COLORS.id DESC LIMIT 10")
    /**
     * The join condition sits in WHERE, which SQLite treats like ON for an inner join. LIMIT 10
     * after ORDER BY COLORS.id DESC keeps the ten highest color ids, not the latest entries: with
     * ids 1 to 15 in history, 6 to 15 come back.
     */
    abstract suspend fun getFavotireColorHistory(userId: Int): List<ColorLocal>?

    @Query("SELECT COLORS.* FROM COLORS INNER JOIN COLORS_HISTORY WHERE COLORS_HISTORY.id_color = COLORS.id " +
            "AND COLORS_HISTORY.id_color = :colorId AND COLORS_HISTORY.id_user = :userId " +
            "ORDER BY COLORS.id DESC LIMIT 10")
    /**
     * colorId is compared with COLORS_HISTORY.id_color, the color id, not with
     * COLORS_HISTORY.id.
     */
    abstract suspend fun getFavotireColorHistoryByColorId(colorId: Int, userId: Int): List<ColorLocal>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertColorHistory(vararg colorHistory: ColorHistoryLocal)

    /**
     * Deletes the history row matched by its primary key. The color it points at stays in COLORS.
     */
    @Delete
    abstract suspend fun deleteColorHistory(colorHistory: ColorHistoryLocal)
}
