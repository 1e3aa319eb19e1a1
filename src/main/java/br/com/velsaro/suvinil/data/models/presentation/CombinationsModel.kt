/*
 * Carries a named color combination between Android components, either as a Parcel or through Java
 * serialization. writeToParcel and CREATOR.createFromParcel must keep the same order: id, name,
 * colorId, then a count, then each color as a Serializable value.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CombinationsModel(var id: Int,
                             var name: String,
                             var colorId: Int,
                             var colors: List<ColorModel>
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(colorId)
        // The count tells createFromParcel how many serialized colors to read back before it
        // stops.
        parcel.writeInt(colors.size)
        for(color in colors) {
            parcel.writeSerializable(color)
        }
    }

    companion object CREATOR : Parcelable.Creator<CombinationsModel> {
        override fun createFromParcel(parcel: Parcel): CombinationsModel {
            val id = parcel.readInt()
            val name = parcel.readString()
            val colorId = parcel.readInt()
            val size = parcel.readInt()
            val colors = ArrayList<ColorModel>(size)

            for(i in 0 until size) {
                colors.add(parcel.readSerializable() as ColorModel)
            }

            // name was written non-null, so !! only throws if the parcel holds a null string at
            // that position.
            return CombinationsModel(id, name!!, colorId, colors)
        }

        override fun newArray(size: Int): Array<CombinationsModel?> {
            return arrayOfNulls(size)
        }
    }
}
