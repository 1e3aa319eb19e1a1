/*
 * Room row for one palette, with the author and colors kept as plain strings next to favorite and
 * sync bookkeeping.
 */
package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * favorite, shouldSync and syncTries are non-null, so a row built without arguments starts with
 * both flags false and syncTries at 0.
 */
@Entity
class PaletteLocal (

    @PrimaryKey
    var id: Int? = null,
    var name: String? = null,
    var authorString : String? = null,
    var type : String? = null,
    var published : Boolean? = false,
    var colorsString : String? = null,
    var favorite : Boolean = false,
    var user_id : Int? = null,
    var sync : Boolean? = false,
    var shouldSync : Boolean = false,
    var syncTries : Int = 0,
    var favoritedString : String? = null
    )
