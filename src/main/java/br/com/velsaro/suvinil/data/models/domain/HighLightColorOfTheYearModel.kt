/*
 * Pairs a color id with a photo and a ColorModel and flattens them into an Android Parcel. The id
 * comes first, then the photo in PhotoModel's format, then the color through Java serialization,
 * so ColorModel has to stay Serializable.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable
import br.com.velsaro.suvinil.data.models.presentation.ColorModel

data class HighLightColorOfTheYearModel (
    val idColor: Int,
    val photo: PhotoModel,
    val color: ColorModel
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        PhotoModel.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as ColorModel
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(idColor)
        photo.writeToParcel(parcel, 0)
        parcel.writeSerializable(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HighLightColorOfTheYearModel> {
        override fun createFromParcel(parcel: Parcel): HighLightColorOfTheYearModel {
            return HighLightColorOfTheYearModel(parcel)
        }

        override fun newArray(size: Int): Array<HighLightColorOfTheYearModel?> {
            return arrayOfNulls(size)
        }
    }

}
