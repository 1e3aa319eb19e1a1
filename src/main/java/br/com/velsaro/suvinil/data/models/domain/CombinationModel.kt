/*
 * Parcelable for a titled text with a list of GroupCombinationModel. Both strings are written
 * first, then the list size and each group inline. The parcel constructor reads them back in that
 * order, with readGroupCombination consuming the size and the groups.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class CombinationModel(
    val title: String,
    val text: String,
    val groupCombination: List<GroupCombinationModel>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        readGroupCombination(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeInt(groupCombination.size)
        groupCombination.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CombinationModel> {
        override fun createFromParcel(parcel: Parcel): CombinationModel {
            return CombinationModel(parcel)
        }

        override fun newArray(size: Int): Array<CombinationModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Unlike ColorsCombinationModel there is no presence flag, so the result is never null; a
         * size of 0 yields an empty list.
         */
        private fun readGroupCombination(parcel: Parcel): List<GroupCombinationModel> {
            val length = parcel.readInt()
            val list = ArrayList<GroupCombinationModel>(length)
            var count = length
            while (count != 0) {
                list.add(GroupCombinationModel.CREATOR.createFromParcel(parcel))
                --count
            }
            return list
        }
    }
}
