/*
 * Describes one volume option of a product, with its yield, name and value text, read by Gson and
 * stored by Realm under its id primary key.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.io.Serializable

@RealmClass
open class Volume(

        @PrimaryKey
        @SerializedName("id") var id: Int? = null,
        @SerializedName("yield") var yield: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("value") var value: String? = null

) : RealmObject(), Serializable
