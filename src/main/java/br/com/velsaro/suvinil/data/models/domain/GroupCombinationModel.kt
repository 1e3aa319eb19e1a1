/*
 * Holds a combination id and an optional list of color combinations, and writes both into an
 * Android Parcel. Because the list may be null, the writer puts a presence flag before it, and the
 * Parcel constructor follows that sequence before reading the id.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class GroupCombinationModel (
    val colorsCombination : List<ColorCombinationModel>? = null,
    val idCombination : Int
): Parcelable {
    constructor(parcel: Parcel) : this(
        // A leading flag tells whether the list was written at all
        if (parcel.readInt() != 0) {
            mutableListOf<ColorCombinationModel>().apply {
                repeat(parcel.readInt()) {
                    this.add(ColorCombinationModel.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (colorsCombination != null) {
            // With two entries the layout is 1, 2, both entries, then the id, while a null list
            // writes only 0 and the id.
            parcel.writeInt(1)
            parcel.writeInt(colorsCombination.size)
            colorsCombination.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            // An empty list writes 1 and then 0, so it reads back as an empty list rather than
            // null.
            parcel.writeInt(0)
        }

        parcel.writeInt(idCombination)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupCombinationModel> {
        override fun createFromParcel(parcel: Parcel): GroupCombinationModel {
            return GroupCombinationModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupCombinationModel?> {
            return arrayOfNulls(size)
        }
    }

}
