/*
 * Builds the navigation action from the sign-up screen to the terms screen. It packs a required
 * UserData into the argument Bundle under "user" through whichever of Parcelable or Serializable
 * UserData implements.
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data_remote.response.UserData
import java.io.Serializable

/**
 * With the constructor private, the companion factory is the only way to obtain this action.
 */
class SignUpFragmentDirections private constructor() {
  private data class ActionSignUpFragmentToTermsFragment(
    val user: UserData
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signUpFragment_to_termsFragment

    /**
     * A new Bundle is built on each call. A UserData that is neither Parcelable nor Serializable
     * throws here, at navigation time.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(UserData::class.java)) {
        result.putParcelable("user", this.user as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(UserData::class.java)) {
        result.putSerializable("user", this.user as Serializable)
      } else {
        throw UnsupportedOperationException(UserData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionSignUpFragmentToTermsFragment(user: UserData): NavDirections =
        ActionSignUpFragmentToTermsFragment(user)
  }
}
