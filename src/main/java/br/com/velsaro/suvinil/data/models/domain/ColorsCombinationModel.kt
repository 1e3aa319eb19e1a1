/*
 * Parcelable holding an optional list of ColorCombinationModel and a combination id. writeToParcel
 * writes a presence flag, then, when the list is present, its size and each element inline, and
 * finally the id. readColorsCombination mirrors that layout, so it has to run before the id is
 * read, as the constructor does.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class ColorsCombinationModel(
    val colorsCombination: List<ColorCombinationModel>? = null,
    val idCombination: Int
): Parcelable {
    constructor(parcel: Parcel) : this(
        readColorsCombination(parcel),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1/0 marks whether the list is present
        if (colorsCombination != null) {
            parcel.writeInt(1)
            parcel.writeInt(colorsCombination.size)
            colorsCombination.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(idCombination)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColorsCombinationModel> {
        override fun createFromParcel(parcel: Parcel): ColorsCombinationModel {
            return ColorsCombinationModel(parcel)
        }

        override fun newArray(size: Int): Array<ColorsCombinationModel?> {
            return arrayOfNulls(size)
        }

        /**
         * A nonzero flag rebuilds the list, so a written empty list comes back empty rather than
         * null. A zero flag gives null.
         */
        private fun readColorsCombination(parcel: Parcel): List<ColorCombinationModel>? {
            if(parcel.readInt() != 0){
                val length = parcel.readInt()
                val list = ArrayList<ColorCombinationModel>(length)
                var count = length
                // Counts down from length, so a length of 3 reads three elements; a negative
                // length makes the ArrayList constructor throw first.
                while (count != 0) {
                    list.add(ColorCombinationModel.CREATOR.createFromParcel(parcel))
                    --count
                }
                return list
            }
            return null
        }
    }

}
