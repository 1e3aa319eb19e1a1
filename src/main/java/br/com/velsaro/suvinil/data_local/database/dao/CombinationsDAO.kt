/*
 * Stores rows of the COMBINATIONS table, replacing any row whose key already exists on insert. The
 * colors of a combination are read through ColorsDAO.getColorForCombination.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal

@Dao
abstract class CombinationsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertColor(combination: Array<CombinationsLocal>)

    @Query("SELECT * FROM COMBINATIONS")
    abstract suspend fun getCombinationsLocal(): List<CombinationsLocal>?

    @Delete
    abstract suspend fun deleteColor(combination: CombinationsLocal)

}
