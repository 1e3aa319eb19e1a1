/*
 * Builds the navigation action from the forgot-password screen to the email confirmation-code
 * screen and packs userEmail and isRecovery into a Bundle for the destination.
 */
package br.com.velsaro.suvinil.ui.new_register.forgot_password

import android.os.Bundle
import androidx.navigation.NavDirections
import br.com.velsaro.suvinil.R

/**
 * The private constructor prevents instances. Callers use the companion factory, which returns the
 * private data class typed only as NavDirections.
 */
class ForgotPasswordFragmentDirections private constructor() {
  private data class ActionForgotPasswordFragmentToEmailConfirmationCodeFragment2(
    val userEmail: String,
    val isRecovery: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_forgotPasswordFragment_to_emailConfirmationCodeFragment2

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("userEmail", this.userEmail)
      result.putBoolean("isRecovery", this.isRecovery)
      return result
    }
  }

  companion object {
    fun actionForgotPasswordFragmentToEmailConfirmationCodeFragment2(userEmail: String,
        isRecovery: Boolean): NavDirections =
        ActionForgotPasswordFragmentToEmailConfirmationCodeFragment2(userEmail, isRecovery)
  }
}
