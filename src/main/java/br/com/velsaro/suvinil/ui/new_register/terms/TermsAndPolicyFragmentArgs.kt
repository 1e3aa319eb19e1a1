/*
 * Carries the terms screen's single required user argument, writing it into a Bundle under the key
 * "user" and reading it back out. Both directions check at run time whether UserData is
 * Parcelable, tried first, or Serializable. If it is neither, they throw
 * UnsupportedOperationException.
 */
package br.com.velsaro.suvinil.ui.new_register.terms

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import br.com.velsaro.suvinil.data_remote.response.UserData

import java.io.Serializable

data class TermsAndPolicyFragmentArgs(
    val user: UserData
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UserData::class.java)) {
            result.putParcelable("user", this.user as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UserData::class.java)) {
            result.putSerializable("user", this.user as Serializable)
        } else {
            throw UnsupportedOperationException(UserData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TermsAndPolicyFragmentArgs {
            // The class loader is set before any value is read, so a parcelled UserData is
            // resolved with this class's class loader.
            bundle.setClassLoader(TermsAndPolicyFragmentArgs::class.java.classLoader)
            val __user : UserData?
            if (bundle.containsKey("user")) {
                if (Parcelable::class.java.isAssignableFrom(UserData::class.java) ||
                    Serializable::class.java.isAssignableFrom(UserData::class.java)) {
                    // The stored value is cast back to UserData without checking which of the two
                    // interfaces was used to write it.
                    __user = bundle.get("user") as UserData?
                } else {
                    throw UnsupportedOperationException(UserData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue")
            }
            // An entry that is present but null is rejected too, so every returned instance holds
            // a non-null user.
            if (__user == null) {
                throw IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.")
            }
            return TermsAndPolicyFragmentArgs(__user)
        }
    }
}
