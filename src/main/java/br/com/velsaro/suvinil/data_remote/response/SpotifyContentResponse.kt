/*
 * Carries a cover image, two text parts, a link and a link image read from JSON by Gson, and can
 * be passed between Android components as a Parcelable.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SpotifyContentResponse(
    @SerializedName("capa") val cover: ImageResponse? = null,
    @SerializedName("textoParte1") val textPartOne: String? = null,
    @SerializedName("textoParte2") val textPartTwo: String? = null,
    @SerializedName("link") val spotifyLink: String? = null,
    @SerializedName("imagemLink") val imagemLink: ImageResponse? = null
) : Parcelable
