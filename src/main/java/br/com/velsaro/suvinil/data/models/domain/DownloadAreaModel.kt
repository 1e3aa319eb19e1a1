/*
 * Holds a download area's photo, title, text, button name and link, and flattens them into an
 * Android Parcel so the model can move between components. The photo goes first in PhotoModel's
 * own parcel format, then the four strings, and the Parcel constructor reads them back in that
 * same order.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class DownloadAreaModel(
    val photoModel: PhotoModel,
    val title: String,
    val text: String,
    val buttonName: String,
    val link: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        PhotoModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        photoModel.writeToParcel(parcel, 0)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(buttonName)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadAreaModel> {
        override fun createFromParcel(parcel: Parcel): DownloadAreaModel {
            return DownloadAreaModel(parcel)
        }

        override fun newArray(size: Int): Array<DownloadAreaModel?> {
            return arrayOfNulls(size)
        }
    }
}
