/*
 * Plain serializable JSON model, not a Realm object, with a nullable count and a nullable user
 * flag.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Favorited(
    @SerializedName("count")
    var count: Int? = null,
    @SerializedName("user")
    var user: Boolean? = null
) : Serializable
