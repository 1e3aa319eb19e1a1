/*
 * Pairs a color id with a percentage, read from JSON by Gson and passed between Android components
 * as a Parcelable.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson reads percentage from either "porcentagem" or "Porcentagem", but writes only the first key.
 */
data class ColorCombinationResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName(
        value = "porcentagem",
        alternate = ["Porcentagem"]
    )
    val percentage: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id and then percentage, so createFromParcel must read the two ints in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(percentage)
    }

    companion object CREATOR : Parcelable.Creator<ColorCombinationResponse> {
        override fun createFromParcel(parcel: Parcel): ColorCombinationResponse {
            return ColorCombinationResponse(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Only sizes the array; its slots are filled elsewhere.
         */
        override fun newArray(size: Int): Array<ColorCombinationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
