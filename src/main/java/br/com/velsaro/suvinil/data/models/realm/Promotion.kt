/*
 * Holds a promotion's tag, colors and date range as Gson reads them from JSON, and carries them
 * between Android components as a Parcel. writeToParcel and CREATOR must handle the fields in the
 * same order, or values land in the wrong properties.
 */
package br.com.velsaro.suvinil.data.models.realm

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This is not a Realm class, so Product keeps it only as an ignored field; the JSON key id fills
 * count.
 */
open class Promotion(

        @SerializedName("id") var count: Int? = null,
        @SerializedName("tag") var tag: String? = null,
        @SerializedName("textColor") var textColor: String? = null,
        @SerializedName("bgColor") var bgColor: String? = null,
        @SerializedName("startDate") var startDate: String? = null,
        @SerializedName("endDate") var starendDatetDate: String? = null

) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 marks a present count, a lone 0 marks a null one
        val count = this.count
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(tag)
        parcel.writeString(textColor)
        parcel.writeString(bgColor)
        parcel.writeString(startDate)
        parcel.writeString(starendDatetDate)
    }

    companion object CREATOR : Parcelable.Creator<Promotion> {
        /**
         * Reads back in the order writeToParcel wrote: the flag int first, then count only when
         * the flag is nonzero, then the five strings.
         */
        override fun createFromParcel(parcel: Parcel): Promotion {
            return Promotion(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Returns an array of the requested size with every slot null, for reading Promotion
         * arrays from a Parcel.
         */
        override fun newArray(size: Int): Array<Promotion?> {
            return arrayOfNulls(size)
        }
    }

}
