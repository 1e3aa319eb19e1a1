/*
 * Holds a user's account fields, which Gson maps from JSON keys, and makes them Parcelable. The
 * key "document" fills cpf and "birthday" fills birth. writeToParcel and the Parcel constructor
 * must keep the same field order: the id with its presence flag first, then eleven strings from
 * name to cau_registration. Every field is nullable and mutable.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserData (
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("cau") var cau: String? = null,
        @SerializedName("document") var cpf: String? = null,
        @SerializedName("cnpj") var cnpj: String? = null,
        @SerializedName("gender") var gender: String? = null,
        @SerializedName("birthday") var birth: String? = null,
        @SerializedName("password") var password: String? = null,
        @SerializedName("account_type") var account_type: String? = null,
        @SerializedName("token") var token: String? = null,
        @SerializedName("cau_registration") var cau_registration: String? = null
) : Parcelable {
    // The id is preceded by a presence flag: 1 followed by the value, or a single 0 for null
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the mutable property into a local lets Kotlin smart-cast it to Int, which it
        // cannot do for a var property.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        // Strings go out in the same order the constructor reads them back; writeString and
        // readString both carry null, so null fields come back as null.
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(cau)
        parcel.writeString(cpf)
        parcel.writeString(cnpj)
        parcel.writeString(gender)
        parcel.writeString(birth)
        parcel.writeString(password)
        parcel.writeString(account_type)
        parcel.writeString(token)
        parcel.writeString(cau_registration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this to rebuild UserData from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            return UserData(parcel)
        }

        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }

}
