/*
 * Holds one budget element row, stored in Realm and read by Gson from the keys given in
 * SerializedName.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.io.Serializable

/**
 * id_module, id_product and id_type are plain integer columns, not Realm links, so relating an
 * element to other records means matching ids in queries.
 */
@RealmClass
open class BudgetsElements(
    @PrimaryKey
    @SerializedName("id_elements")
    var id_elements: Int? = null,

    @SerializedName("id_module")
    var id_module: Int? = null,

    @SerializedName("id_product")
    var id_product: Int? = null,

    @SerializedName("id_type")
    var id_type: Int? = null,

    @SerializedName("element_description")
    var element_description: String? = null,

    @SerializedName("position")
    var position: Int? = null,

    @SerializedName("active")
    var active: Int? = null,

    @SerializedName("value_description")
    var value_description: String? = null,

    @SerializedName("value2_description")
    var value2_description: String? = null

) : RealmObject(), Serializable {
}
