/*
 * Describes one step with an optional position and description, which Gson fills from the JSON
 * keys position and description. The class is open, but CREATOR always builds a plain Steps, so a
 * subclass comes back as its base type after a parcel round trip.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class Steps(
    @SerializedName("position")
    val position: Int? = null,

    @SerializedName("description")
    val description: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the position value
        if (position != null) {
            parcel.writeInt(1)
            parcel.writeInt(position)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<Steps> {
        override fun createFromParcel(parcel: Parcel): Steps {
            return Steps(
                position = if (parcel.readInt() != 0) parcel.readInt() else null,
                description = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Steps?> {
            return arrayOfNulls(size)
        }
    }
}
