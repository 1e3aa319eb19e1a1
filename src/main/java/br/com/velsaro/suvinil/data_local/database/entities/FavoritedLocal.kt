/*
 * Room row pairing an id with a count and a user flag that defaults to false; ProductLocal holds
 * one as its favorited field.
 */
package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class FavoritedLocal (

    @PrimaryKey
    var id : Int? = null,
    var count : Int? = null,
    var user : Boolean? = false
)
