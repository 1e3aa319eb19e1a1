/*
 * Carries the nullable user argument into and out of a navigation Bundle under the key "user". A
 * reflective check at run time decides whether UserData goes through the Parcelable or the
 * Serializable Bundle call. A type that implements neither throws UnsupportedOperationException in
 * both directions.
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import br.com.velsaro.suvinil.data_remote.response.UserData
import java.io.Serializable

data class SignUpFragmentArgs(
  val user: UserData?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(UserData::class.java)) {
      result.putParcelable("user", this.user as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UserData::class.java)) {
      result.putSerializable("user", this.user as Serializable?)
    } else {
      throw UnsupportedOperationException(UserData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignUpFragmentArgs {
      // Setting this class's loader lets the Bundle rebuild UserData when it unparcels it.
      bundle.classLoader = SignUpFragmentArgs::class.java.classLoader
      val __user : UserData?
      if (bundle.containsKey("user")) {
        if (Parcelable::class.java.isAssignableFrom(UserData::class.java) ||
            Serializable::class.java.isAssignableFrom(UserData::class.java)) {
          __user = bundle.get("user") as UserData?
        } else {
          throw UnsupportedOperationException(UserData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key is an error. A present key that holds null is accepted and yields a null
        // user.
        throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue")
      }
      return SignUpFragmentArgs(__user)
    }
  }
}
