/*
 * Mutable record whose Gson keys match the property names; viewType defaults to -1, dLitre to 0.0.
 */
package br.com.velsaro.suvinil.data.models.domain

import com.google.gson.annotations.SerializedName

data class CalculatorTint(
    @SerializedName("viewType")
    var viewType: Int? = -1,
    @SerializedName("qtdTints")
    var qtdTints: Int? = null,
    @SerializedName("litre")
    var litre: String? = null,
    @SerializedName("dLitre")
    var dLitre: Double? = 0.0
)
