/*
 * Ties a budget to an element and a product by integer ids and keeps the entered values as text,
 * persisted in Realm and parsed by Gson.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

import java.io.Serializable

/**
 * With no primary key, Realm keeps every inserted row, even duplicates sharing id_budget and
 * id_element.
 */
@RealmClass
open class BudgetsItems(

    @SerializedName("id_budget")
    var id_budget: Int? = null,

    @SerializedName("id_element")
    var id_element: Int? = null,

    @SerializedName("id_product")
    var id_product: Int? = null,

    @SerializedName("element_value")
    var element_value: String? = null,

    @SerializedName("element_value2")
    var element_value2: String? = null,

    @SerializedName("position")
    var position: Int? = null

) : RealmObject(), Serializable {

    /**
     * Leaves out id_product, so items that differ only by product print the same.
     */
    override fun toString(): String {
        return "BudgetsItems(id_budget=$id_budget, id_element=$id_element, element_value=$element_value, element_value2=$element_value2, position=$position)"
    }
}
