package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/* Entity representing COLOR_HUE table */

@Entity(tableName = "COLOR_HUE")
class ColorHueLocal(
        @PrimaryKey(autoGenerate = false) var id: Int? = null,
        var name: String? = null,
        var red: Int? = null,
        var green: Int? = null,
        var blue: Int? = null,
        var hex: String? = null,
        var position: Int? = null
) {

}
