/*
 * Carries the required profileType argument through a navigation Bundle under the key
 * "profileType". The Parcelable or Serializable Bundle call is chosen by a reflective check on
 * ProfileTypeEnum. Unlike the user argument, this one is non-null, so fromBundle rejects both a
 * missing key and a stored null.
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import br.com.velsaro.suvinil.data.models.domain.ProfileTypeEnum
import java.io.Serializable

data class SignUpInformationFragmentArgs(
  val profileType: ProfileTypeEnum
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // If ProfileTypeEnum is a Kotlin enum class that does not implement Parcelable, it is
    // Serializable through java.lang.Enum, so the putSerializable branch is taken.
    if (Parcelable::class.java.isAssignableFrom(ProfileTypeEnum::class.java)) {
      result.putParcelable("profileType", this.profileType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProfileTypeEnum::class.java)) {
      result.putSerializable("profileType", this.profileType as Serializable)
    } else {
      throw UnsupportedOperationException(ProfileTypeEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignUpInformationFragmentArgs {
      bundle.classLoader = SignUpInformationFragmentArgs::class.java.classLoader
      // Declared nullable because the Bundle lookup can return null. The null check below narrows
      // it so the non-null constructor parameter accepts it.
      val __profileType : ProfileTypeEnum?
      if (bundle.containsKey("profileType")) {
        if (Parcelable::class.java.isAssignableFrom(ProfileTypeEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(ProfileTypeEnum::class.java)) {
          __profileType = bundle.get("profileType") as ProfileTypeEnum?
        } else {
          throw UnsupportedOperationException(ProfileTypeEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__profileType == null) {
          throw IllegalArgumentException("Argument \"profileType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"profileType\" is missing and does not have an android:defaultValue")
      }
      return SignUpInformationFragmentArgs(__profileType)
    }
  }
}
