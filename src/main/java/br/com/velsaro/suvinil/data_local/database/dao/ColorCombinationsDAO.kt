/*
 * Writes and deletes color-combination rows. Reading goes through
 * ColorsDAO.getColorForCombination, which joins this table to COLORS.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import br.com.velsaro.suvinil.data_local.database.entities.ColorCombinationsLocal

@Dao
abstract class ColorCombinationsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertColorCombinations(color: Array<ColorCombinationsLocal>)

    @Delete abstract suspend fun deleteColorCombinations(color: ColorCombinationsLocal)
}
