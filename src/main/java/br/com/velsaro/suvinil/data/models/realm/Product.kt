/*
 * Describes a product that Gson fills from JSON keys and Realm stores as a RealmObject keyed by
 * id. Fields marked @Ignore, such as local, volumes and promotion, live only on the in-memory
 * object and Realm does not persist them. localString turns the local list into a single display
 * text.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.io.Serializable
import java.util.ArrayList

/**
 * Realm needs the class open and a no-argument constructor, which the defaults on every parameter
 * provide; isSync and syncTries start at false and 0.
 */
@RealmClass
open class Product(

        @PrimaryKey
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("package") var package_url: String? = null,
        @SerializedName("usage") @Ignore var usage: String? = null,
        @SerializedName("local") @Ignore var local: ArrayList<String>? = null,
        @SerializedName("bulletin") @Ignore var bulletin: String? = null,
        @SerializedName("background_color") var background_color: String? = null,
        @SerializedName("store_link") var store_link: String? = null,
        @SerializedName("image_url") var image_url: String? = null,
        @SerializedName("highlight_content") var highlight_content: String? = null,
        @SerializedName("is_new") var is_new: Boolean? = null,
        @SerializedName("process") var process: String? = null,
        @SerializedName("favorited") @Ignore var favorited: Favorited? = null,
        @SerializedName("isFavorite") var isFavorite: Boolean? = false,
        @SerializedName("volumes") @Ignore var volumes: ArrayList<Volume>? = null,
        @SerializedName("isSync") var isSync: Boolean? = false,
        @SerializedName("yieldFinish") var yieldFinish: Int? = null,
        @SerializedName("syncTries") var syncTries: Int = 0,
        @SerializedName("promotion") @Ignore var promotion: Promotion? = null,
        @Ignore var isMock: Boolean = false

) : RealmObject(), Serializable {


    // This is a computed getter with no backing field, so neither Gson nor Realm sees it.
    val localString: String
        get() {
            return if (local != null && local!!.size > 0) {
                // Only the first two entries are used: ["Interior", "Externo", "Teto"] gives
                // "Interior e Externo", and a single entry comes back unchanged.
                if (local!!.size > 1) local!![0] + " e " + local!![1] else local!![0]
            } else ""

        }

}
