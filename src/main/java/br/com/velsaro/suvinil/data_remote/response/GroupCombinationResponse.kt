/*
 * Carries one color combination group from JSON, made of an optional list of color entries and an
 * optional id, and makes it Parcelable. The creator and writeToParcel share one layout: the list
 * flag, then the size and items if present, then the id flag and the id if present. Reordering
 * either side throws off every later read.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GroupCombinationResponse(
    @SerializedName("corCombinacao")
    val colorsCombination: List<ColorCombinationResponse>? = null,
    @SerializedName("idCombinacao")
    val idCombination: Int? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GroupCombinationResponse> {
        override fun createFromParcel(parcel: Parcel): GroupCombinationResponse {
            val colorsCombination = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<ColorCombinationResponse>(size).apply {
                    repeat(size) { add(ColorCombinationResponse.CREATOR.createFromParcel(parcel)) }
                }
            } else {
                null
            }
            // A flag of 0 gives null and reads no id slot. For example, the pair 1, 7 gives id 7.
            val idCombination = if (parcel.readInt() != 0) parcel.readInt() else null
            return GroupCombinationResponse(
                colorsCombination, idCombination
            )
        }

        override fun newArray(size: Int): Array<GroupCombinationResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag
        val colorsCombination = colorsCombination
        if (colorsCombination != null) {
            parcel.writeInt(1)
            parcel.writeInt(colorsCombination.size)
            for (color in colorsCombination) {
                color.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        val idCombination = idCombination
        // The flag is written even for null so the reader's fixed sequence of two flags stays
        // aligned, and an absent list or id is not taken for the next value.
        if (idCombination != null) {
            parcel.writeInt(1)
            parcel.writeInt(idCombination)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
