package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/* Entity representing COLOR_HISTORY table */

@Entity(tableName = "COLOR_HISTORY")
class ColorHistoryLocal(
        @PrimaryKey var id: Int? = null,
        var favorite: Boolean? = false
) {

}
