/*
 * Wraps a single PhotoModel, and its parcel form is exactly that PhotoModel's own fields. This
 * lets ThemeContentModel write and read photos inline through this CREATOR without extra markers.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class ThemePhotoModel(val photo: PhotoModel) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ThemePhotoModel> {
        override fun createFromParcel(parcel: Parcel) : ThemePhotoModel {
            val photo: PhotoModel = PhotoModel.CREATOR.createFromParcel(parcel)

            return ThemePhotoModel(photo)
        }

        override fun newArray(size: Int): Array<ThemePhotoModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        photo.writeToParcel(parcel, 0)
    }
}
