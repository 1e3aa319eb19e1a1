/*
 * Realm record keyed by id that holds only a nullable favourite flag defaulting to false; Gson
 * maps both fields from same-named JSON keys.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class ColorHistory(
    @SerializedName("id") @PrimaryKey var id: Int? = null,
    @SerializedName("isFavorite") var isFavorite: Boolean? = false
) : RealmObject(), Serializable
