package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.TrendLocal

@Dao
abstract class TrendDAO {

    /**
     * Trends sorted alphabetically by name. Room returns an empty list, not null, when the
     * table is empty.
     */
    @Query("SELECT * FROM TREND ORDER BY name ASC")
    abstract suspend fun getAllTrends():  List<TrendLocal>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertTrend(vararg trend: TrendLocal)

    @Delete
    abstract suspend fun deleteTrend(trend: TrendLocal)

}
