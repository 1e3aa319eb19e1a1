/*
 * Immutable title and description pair that Gson maps from the JSON keys "titulo" and "descricao".
 */
package br.com.velsaro.suvinil.data_local.database.entities

import com.google.gson.annotations.SerializedName

data class CreditItemLocal (
    @SerializedName("titulo")
    val title: String,
    @SerializedName("descricao")
    val descritpion: String
)
