/*
 * Login credentials sent as JSON under the keys email and password. They are also Parcelable, so
 * they can be passed between Android components in a Bundle or Intent.
 */
package br.com.velsaro.suvinil.data_remote.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("password")
    val pass: String? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LoginRequest> {
        override fun createFromParcel(parcel: Parcel): LoginRequest {
            // Values are read in the order writeToParcel writes them, email then password;
            // changing the order on only one side would swap them.
            return LoginRequest(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LoginRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(pass)
    }
}
