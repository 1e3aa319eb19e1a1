/*
 * Bundles a cover image, two text parts, a link and a second image into a Parcelable. Both
 * ImageModel fields are written inline through ImageModel's own writeToParcel, not as nested
 * parcelables, so CREATOR must rebuild them with ImageModel.CREATOR at the same positions.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class SpotifyContentModel(
    val cover: ImageModel,
    val textPartOne: String,
    val textPartTwo: String,
    val spotifyLink: String,
    val imagemLink: ImageModel
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested writes get 0 as flags, not the flags passed to this method.
        cover.writeToParcel(parcel, 0)
        parcel.writeString(textPartOne)
        parcel.writeString(textPartTwo)
        parcel.writeString(spotifyLink)
        imagemLink.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<SpotifyContentModel> {
        override fun createFromParcel(parcel: Parcel): SpotifyContentModel {
            return SpotifyContentModel(
                ImageModel.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ImageModel.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<SpotifyContentModel?> {
            return arrayOfNulls(size)
        }
    }
}
