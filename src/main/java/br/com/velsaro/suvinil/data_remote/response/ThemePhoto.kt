/*
 * Parcelable wrapper around a single PhotoResponse, which supplies all of the parcel content.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ThemePhoto(
    @SerializedName("foto")
    val photo: PhotoResponse
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // ThemePhoto writes nothing of its own, so its parcel bytes are exactly those of the
        // photo.
        photo.writeToParcel(parcel, flags = 0)
    }

    companion object CREATOR : Parcelable.Creator<ThemePhoto> {
        override fun createFromParcel(parcel: Parcel): ThemePhoto {
            // This must read back exactly what PhotoResponse.writeToParcel wrote, or every later
            // field of ThemeContentResponse is read from the wrong position.
            return ThemePhoto(parcelableCreator<PhotoResponse>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ThemePhoto?> {
            return arrayOfNulls(size)
        }
    }
}
