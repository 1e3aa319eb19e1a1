package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/* Entity representing COLOR_COMBINATIONS table */

@Entity(tableName = "COLOR_COMBINATIONS")
class ColorCombinationsLocal(
        @PrimaryKey(autoGenerate = true) var id: Int? = null,
        var combination_id: Int? = null,
        var color_id: Int? = null
) {

}
