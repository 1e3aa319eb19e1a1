/*
 * Builds the navigation action from the sign-up information screen to the sign-up screen, carrying
 * an optional UserData. The companion factory wraps the user in a NavDirections whose action id
 * selects the destination and whose arguments put the user in a Bundle under "user".
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data_remote.response.UserData
import java.io.Serializable

class SignUpInformationFragmentDirections private constructor() {
  private data class ActionSignUpInformationFragmentToSignUpFragment(
    val user: UserData?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signUpInformationFragment_to_signUpFragment

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a type implementing both is stored as
      // Parcelable. A null user is still written under the key.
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
  }

  companion object {
    fun actionSignUpInformationFragmentToSignUpFragment(user: UserData?): NavDirections =
        ActionSignUpInformationFragmentToSignUpFragment(user)
  }
}
