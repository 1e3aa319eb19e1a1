/*
 * Room row for one product: display text, links and colors, favorite and sync state, and nested
 * volume, favorited and promotion data.
 */
package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ProductLocal (

    @PrimaryKey
    var id: Int? = null,
    var name: String? = null,
    var description: String? = null,
    var packageUrl: String? = null,
    var usage: String? = null,
    var local: List<String>? = null,
    var bulletin: String? = null,
    var backgroundColor: String? = null,
    var storeLink: String? = null,
    var imageUrl: String? = null,
    var highlightContent: String? = null,
    var new: Boolean? = false,
    var process : String? = null,
    var favorited : FavoritedLocal? = null,
    var favorite: Boolean? = false,
    var volumes : List<VolumeLocal>? = null,
    var sync : Boolean? = false,
    var syncTries : Int = 0,
    var promotion : PromotionLocal? = null,
    var yieldFinish : Int? = null,
    var isMock : Boolean = false,
    var shouldSync : Boolean = false,
    var userId : Int? = null
)
