/*
 * Named group that Realm stores under its id, linked to another record through color_id. Its
 * colors list is marked Ignore, so it is filled only from JSON and is never persisted.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class Combinations(
    @SerializedName("id")
    @PrimaryKey
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("color_id")
    var color_id: Int? = null,
    @SerializedName("colors")
    @Ignore
    var colors: ArrayList<Color>? = null
) : RealmObject(), Serializable
