/*
 * Room row for one promotion: an id key, a count, a tag, text and background colors, and two dates
 * held as strings.
 */
package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class PromotionLocal (

    @PrimaryKey
    var id : Int? = null,
    var count : Int? = null,
    var tag : String? = null,
    var textColor : String? = null,
    var bgColor : String? = null,
    var startDate : String? = null,
    var starendDatetDate : String? = null
)
