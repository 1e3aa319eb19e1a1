/*
 * Describes one image by an optional url, aspect ratio string and title from JSON, and parcels
 * them as three strings in that fixed order.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ImageResponse(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("aspectRatio")
    val aspectRatio: String? =  null,
    @SerializedName("titulo")
    val title: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ImageResponse> {
        override fun createFromParcel(parcel: Parcel): ImageResponse {
            // The arguments are positional, so the read order must match writeToParcel. Any of the
            // three strings may come back null because all three fields are nullable.
            return ImageResponse(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(aspectRatio)
        parcel.writeString(title)
    }
}
