/*
 * Realm record keyed by id, filled by Gson from same-named JSON keys, holding a nullable favourite
 * flag, a nullable sync flag and a counter syncTries that starts at zero.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class ColorFavorite(
    @SerializedName("id") @PrimaryKey var id: Int? = null,
    @SerializedName("isFavorite") var isFavorite: Boolean? = false,
    @SerializedName("isSync") var isSync: Boolean? = false,
    @SerializedName("syncTries") var syncTries: Int = 0
) : RealmObject(), Serializable
