/*
 * Keeps the COLOR_HUE rows that tie a color to a hue and a family.
 * ColorsDAO.getColorByFamilyIdAndHue joins these rows to COLORS.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.ColorHueLocal

@Dao
abstract class ColorHueDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertColorHue(vararg colorHues: ColorHueLocal)

    /**
     * Returns all hue rows sorted by hue_color. Room yields an empty list, not null, when the
     * table is empty.
     */
    @Query("SELECT * FROM COLOR_HUE ORDER BY hue_color ASC")
    abstract suspend fun getColorHue(): List<ColorHueLocal>?

    @Query("SELECT * FROM COLOR_HUE WHERE id_family = :familyId")
    abstract suspend fun getColorHueByFamilyId(familyId: Int): List<ColorHueLocal>?

    @Delete
    abstract suspend fun deleteColorHue(colorHue: ColorHueLocal)
}
