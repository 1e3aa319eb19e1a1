/*
 * Manages the COLOR_TRENDS rows that link colors to trends. ColorsDAO.getTrendColorList joins them
 * to COLORS to list a trend's colors.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal

@Dao
abstract class ColorTrendsDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertColorTrends(color: Array<ColorTrendsLocal>)

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM COLOR_TRENDS ")
    abstract suspend fun getColorTrends(): List<ColorTrendsLocal>?

    @Query("SELECT * FROM COLOR_TRENDS WHERE id_trend = :trendId")
    abstract suspend fun getColorTrendsByTrendId(trendId: Int): List<ColorTrendsLocal>?

    @Delete
    abstract suspend fun deleteColorTrends(color: ColorTrendsLocal)
}
