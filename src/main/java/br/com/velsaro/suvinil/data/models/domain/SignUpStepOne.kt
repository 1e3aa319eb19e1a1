/*
 * Holds the first sign-up step's five string fields and flattens them into an Android Parcel so
 * they can pass between components. writeToParcel writes the strings in declaration order and
 * CREATOR reads them back in that same order, so both methods must change together.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class SignUpStepOne(
    val name: String,
    val email: String,
    val birthDate: String,
    val password: String,
    val gender: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(birthDate)
        parcel.writeString(password)
        parcel.writeString(gender)
    }

    companion object CREATOR : Parcelable.Creator<SignUpStepOne> {
        override fun createFromParcel(parcel: Parcel): SignUpStepOne {
            // Each read uses !!, so a null string at any of these positions throws a
            // NullPointerException.
            val name = parcel.readString()!!
            val email = parcel.readString()!!
            val birthDate = parcel.readString()!!
            val password = parcel.readString()!!
            val gender = parcel.readString()!!
            return SignUpStepOne(name, email, birthDate, password, gender)
        }

        override fun newArray(size: Int): Array<SignUpStepOne?> {
            return arrayOfNulls(size)
        }
    }
}
