/*
 * Parcelable title and description pair; createFromParcel reads the two strings back in the same
 * order that writeToParcel writes them.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcel
import android.os.Parcelable

data class CreditItemModel(val title: String,
                           val description: String
): Parcelable {
    companion object CREATOR : Parcelable.Creator<CreditItemModel> {
        override fun createFromParcel(parcel: Parcel): CreditItemModel {
            // Both fields are non-null, so !! only throws if the parcel holds a null string at
            // that position.
            return CreditItemModel(
                    parcel.readString()!!,
                    parcel.readString()!!
                    )
        }

        override fun newArray(size: Int): Array<CreditItemModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }
}
