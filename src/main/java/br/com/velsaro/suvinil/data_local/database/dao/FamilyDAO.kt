/*
 * Stores color families and lists them by family_name, A to Z. Inserting takes an array and
 * replaces families whose key already exists.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal

@Dao
abstract class FamilyDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFamily(families: Array<FamilyLocal>)

    @Query("SELECT * FROM FAMILY ORDER BY family_name ASC")
    abstract suspend fun getFamilies(): List<FamilyLocal>?

    @Delete
    abstract suspend fun deleteFamily(family: FamilyLocal)
}
