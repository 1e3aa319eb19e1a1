/*
 * Defines a colour record that Gson fills from same-named JSON keys and Realm stores under the
 * primary key id. The distance and combinations fields are marked Ignore, so they live only in
 * memory and JSON and are never written to the database. Equality and hashing follow id whenever
 * it is set, and the color property turns the stored channels into an Android colour int.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class Color(
    @SerializedName("id") @PrimaryKey var id: Int? = null,
    @SerializedName("code") var code: String? = null,
    @SerializedName("family_id") var family_id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("descriptionColor") var descriptionColor: String? = null,
    @SerializedName("detail") var detail: String? = null,
    @SerializedName("red") var red: Int? = null,
    @SerializedName("blue") var blue: Int? = null,
    @SerializedName("green") var green: Int? = null,
    @SerializedName("gradient") var gradient: String? = null,
    @SerializedName("score") var score: String? = null,
    @SerializedName("bright") var bright: Int? = null,
    @SerializedName("favorited") var favorited: Int? = null,
    @SerializedName("hex") var hex: String? = null,
    @SerializedName("position") var position: Int? = null,
    @SerializedName("page") var page: Int? = null,
    @SerializedName("lValue") var lValue: Double? = null,
    @SerializedName("aValue") var aValue: Double? = null,
    @SerializedName("bValue") var bValue: Double? = null,
    @SerializedName("preparator_disclaimer") var preparator_disclaimer: Boolean = false,
    @SerializedName("distance")
    @Ignore
    var distance: String? = null,
    @SerializedName("combinations")
    @Ignore
    var combinations: List<Combinations>? = null
) : RealmObject(), Serializable {

    companion object {
        /**
         * The values of these constants equal the property names code and name.
         */
        const val COLOR_CODE: String = "code"
        const val COLOR_NAME: String = "name"
    }

    /**
     * Two Colors with the same non-null id are equal whatever their other fields hold. A receiver
     * without an id falls back to the RealmObject comparison.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Color && id != null){
            other.id != null && id == other.id
        }else{
            super.equals(other)
        }
    }

    /**
     * Follows equals: an id of 7 gives 7's hash, so two Colors with id 7 hash alike. Without an id
     * it uses the inherited hash.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: super.hashCode()
    }

    /**
     * Packs the channels into an opaque ARGB int, treating any null channel as 0. For example,
     * red=255, green=null and blue=0 give 0xFFFF0000.
     */
    val color: Int
        get() = android.graphics.Color.rgb((red ?: 0), (green ?: 0), (blue ?: 0))

    /**
     * Lists the stored fields and combinations, but leaves out distance.
     */
    override fun toString(): String {
        return "Color(id=$id, code=$code, family_id=$family_id, name=$name, descriptionColor=$descriptionColor, detail=$detail, red=$red, blue=$blue, green=$green, gradient=$gradient, score=$score, bright=$bright, favorited=$favorited, hex=$hex, position=$position, page=$page, lValue=$lValue, aValue=$aValue, bValue=$bValue, combinations=$combinations, preparator_disclaimer=$preparator_disclaimer)"
    }


}
