/*
 * Describes one budget as a Realm-persisted object whose fields Gson maps to and from the JSON
 * keys named in each SerializedName, so one class serves both local storage and parsing;
 * Serializable also allows it to go through Java serialization.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.io.Serializable

/**
 * Open, with a default for every parameter, because Realm subclasses models as proxies and needs a
 * no-argument constructor; as primary key, id_budget makes Realm refuse a second plain insert of
 * the same id.
 */
@RealmClass
open class Budgets(
    @PrimaryKey
    @SerializedName("id_budget")
    var id_budget: Int? = null,

    @SerializedName("client_name")
    var client_name: String? = null,

    @SerializedName("client_address")
    var client_address: String? = null,

    @SerializedName("painter_phone")
    var painter_phone: String? = null,

    @SerializedName("budget_date")
    var budget_date: Long? = null,

    @SerializedName("isInternal")
    var isInternal: Int? = null,

    @SerializedName("isExternal")
    var isExternal: Int? = null,

    @SerializedName("total_painting_area")
    var total_painting_area: Int? = null,

    @SerializedName("total_painting_area_type")
    var total_painting_area_type: Int? = null,

    @SerializedName("observations")
    var observations: String? = null,

    @SerializedName("labor_value")
    var labor_value: String? = null

) : RealmObject(), Serializable {
}
