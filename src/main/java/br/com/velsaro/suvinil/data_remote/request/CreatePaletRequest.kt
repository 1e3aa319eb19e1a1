/*
 * Serializable request body for a named list of integer colors. Name and colors may be null, and
 * version defaults to 6.1f.
 */
package br.com.velsaro.suvinil.data_remote.request

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CreatePaletRequest(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("colors")
    val colors: ArrayList<Int>? = null,
    @SerializedName("version")
    val version: Float = 6.1f
) : Serializable
