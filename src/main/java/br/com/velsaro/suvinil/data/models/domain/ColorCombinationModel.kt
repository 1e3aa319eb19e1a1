/*
 * Parcelable pairing of an id, a ColorModel and a percentage. The parcel constructor and
 * writeToParcel must agree field by field: id as an int, color as a Serializable, then percentage
 * as an int.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

import br.com.velsaro.suvinil.data.models.presentation.ColorModel

data class ColorCombinationModel(
    val id: Int,
    val color: ColorModel,
    val percentage: Int
) : Parcelable {
    /**
     * Reads in the exact write order; the cast throws if the stored object is null or not a
     * ColorModel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readSerializable() as ColorModel,
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeSerializable(color)
        parcel.writeInt(percentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColorCombinationModel> {
        override fun createFromParcel(parcel: Parcel): ColorCombinationModel {
            return ColorCombinationModel(parcel)
        }

        override fun newArray(size: Int): Array<ColorCombinationModel?> {
            return arrayOfNulls(size)
        }
    }
}
