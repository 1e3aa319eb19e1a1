/*
 * Binds the JSON keys of a photo payload, such as modo, cores and creditos, to English property
 * names.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PhotoResponse(
    @SerializedName("modo")
    val mode: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("aspectRatio")
    val aspectRatio: String?,

    @SerializedName("cores")
    val colors: List<Int>? = null,

    @SerializedName("creditos")
    val credits: List<Credits>? = null
) : Parcelable
