/*
 * Holds an optional list of color and percentage pairs and an optional combination id. Both are
 * parcelled with explicit presence flags, so a null value survives the round trip and stays
 * distinct from an empty list.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ColorsCombinationResponse(
    @SerializedName("corCombinacao")
    val colorsCombination: List<ColorCombinationResponse>? = null,
    @SerializedName("idCombinacao")
    val idCombination: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is a flag of 1 or 0 for the list, then its size and each element inline, then a flag
     * for the id and the id itself. For example, two pairs and id 7 give 1, 2, id1, pct1, id2,
     * pct2, 1, 7.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (colorsCombination != null) {
            parcel.writeInt(1)
            parcel.writeInt(colorsCombination.size)
            colorsCombination.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (idCombination != null) {
            parcel.writeInt(1)
            parcel.writeInt(idCombination)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ColorsCombinationResponse> {
        override fun createFromParcel(parcel: Parcel): ColorsCombinationResponse {
            // This first int is the list's presence flag.
            val readInt = parcel.readInt()

            return ColorsCombinationResponse(
                if (readInt != 0) {
                    val mutableListOf = mutableListOf<ColorCombinationResponse>()
                    // The loop counts down from the stored size, so a size of 0 yields an empty
                    // list rather than null.
                    var totalAdd = parcel.readInt()
                    while (totalAdd != 0) {
                        mutableListOf.add(
                            ColorCombinationResponse.CREATOR.createFromParcel(parcel)
                        )
                        totalAdd -= 1
                    }
                    mutableListOf
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null
            )
        }

        override fun newArray(size: Int): Array<ColorsCombinationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
