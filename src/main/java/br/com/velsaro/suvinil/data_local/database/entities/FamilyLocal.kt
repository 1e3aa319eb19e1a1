/*
 * Room table row for one family: an id key, RGB and hex values, image and description text, an
 * active flag and a position.
 */
package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because this is a data class, two instances are equal, and hash alike, when every column
 * matches.
 */
@Entity
data class FamilyLocal (

    @PrimaryKey
    var id : Int? = null,
    var name : String? = null,
    var red : Int? = null,
    var green: Int? = null,
    var blue : Int? = null,
    var hex : String? = null,
    var image : String? = null,
    var image_colors : String? = null,
    var image_credits : String? = null,
    var family_description : String? = null,
    var active : Boolean? = null,
    var position : Int? = null)
