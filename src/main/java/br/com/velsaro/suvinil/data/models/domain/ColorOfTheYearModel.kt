/*
 * Parcelable bundling a photo, a text and a highlight model. The nested models are written inline
 * through their own writeToParcel and read back inline through their CREATORs. Photo, text and
 * highlight must therefore stay in the same order on both sides.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class ColorOfTheYearModel(
    val photo: PhotoModel,
    val text: String,
    val highLightColorOfTheYear: HighLightColorOfTheYearModel
): Parcelable {
    constructor(parcel: Parcel): this(
        PhotoModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        HighLightColorOfTheYearModel.CREATOR.createFromParcel(parcel)){
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        photo.writeToParcel(parcel, 0)
        parcel.writeString(text)
        highLightColorOfTheYear.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColorOfTheYearModel> {
        override fun createFromParcel(parcel: Parcel): ColorOfTheYearModel {
            return ColorOfTheYearModel(parcel)
        }

        override fun newArray(size: Int): Array<ColorOfTheYearModel?> {
            return arrayOfNulls(size)
        }
    }
}
