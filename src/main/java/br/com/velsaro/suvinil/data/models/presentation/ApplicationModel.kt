/*
 * Application entry that can be passed through Android Parcels. writeToParcel writes the six
 * properties in a fixed order, and Creator.createFromParcel must read them back in that same
 * order.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcel
import android.os.Parcelable

data class ApplicationModel(
    val id: Int,
    val name: String,
    val slug: String,
    val icon: String,
    val description: String,
    val highlight: Boolean
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(name)
            writeString(slug)
            writeString(icon)
            writeString(description)
            // Parcel has no boolean writer here, so true becomes 1 and false becomes 0; the reader
            // treats any nonzero value as true.
            writeInt(if (highlight) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<ApplicationModel> {
        override fun createFromParcel(parcel: Parcel): ApplicationModel {
            return ApplicationModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ApplicationModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationModel> = Creator()
    }
}
