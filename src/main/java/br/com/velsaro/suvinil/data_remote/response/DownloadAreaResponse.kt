/*
 * Parcelable content for a download area, mapped from Portuguese JSON keys: a photo, title, text,
 * button label read from nomeBotao, and a link.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DownloadAreaResponse(
    @SerializedName("foto")
    val photo: PhotoResponse,
    @SerializedName("titulo")
    val title: String,
    @SerializedName("texto")
    val text: String,
    @SerializedName("nomeBotao")
    val buttonName: String,
    @SerializedName("link")
    val link:String
): Parcelable
