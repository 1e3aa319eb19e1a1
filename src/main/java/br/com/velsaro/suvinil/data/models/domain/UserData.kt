/*
 * Moves a user record through a Parcel. The fields are written in one fixed order and read back in
 * that same order. gender travels as its enum constant name. userType is written with
 * writeParcelable, which stores class information ahead of its content.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class UserData(
    val id: Int,
    val name: String,
    val email: String,
    val gender: GenderEnum,
    val birthDate: String,
    val userType: UserType
) : Parcelable {

    // The naming must be exactly "CREATOR".
    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel) : UserData {
            val id: Int = parcel.readInt()
            val name: String = parcel.readString()!!
            val email: String = parcel.readString()!!
            // valueOf throws IllegalArgumentException if the string matches no GenderEnum
            // constant. It relies on the writer storing gender.name.
            val gender = GenderEnum.valueOf(parcel.readString()!!)
            val birthDate: String = parcel.readString()!!
            // The class loader is used to resolve UserType's class from the stored class
            // information. The !! throws if a null parcelable was read.
            val userType: UserType = parcel.readParcelable(UserData::class.java.classLoader)!!

            return UserData(id, name, email, gender, birthDate, userType)
        }

        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(gender.name)
        parcel.writeString(birthDate)
        // Unlike the nested writes in the other models, this call passes on the caller's flags.
        parcel.writeParcelable(userType, flags)
    }
}
