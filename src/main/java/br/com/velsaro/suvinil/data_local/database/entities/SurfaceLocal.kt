package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table and column names follow the `surface` table in SuvinilDatabase_Impl.
 */
@Entity(tableName = "surface")
data class SurfaceLocal(
    @PrimaryKey
    var id: Int? = null,
    var name: String? = null,
    var position: Int? = null
)
