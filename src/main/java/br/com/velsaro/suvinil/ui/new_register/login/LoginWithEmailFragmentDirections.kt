/*
 * Builds the NavDirections used to leave the login screen. Two actions carry no arguments, and one
 * wraps an email in a Bundle under the key "email".
 */
package br.com.velsaro.suvinil.ui.new_register.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import br.com.velsaro.suvinil.R

/**
 * A private constructor leaves the companion factories as the only entry point.
 */
class LoginWithEmailFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same email are equal.
   */
  private data class ActionLoginWithEmailFragmentToEmailConfirmationFragment(
    val email: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginWithEmailFragment_to_emailConfirmationFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the argument name declared for the destination.
      result.putString("email", this.email)
      return result
    }
  }

  companion object {
    fun actionLoginWithEmailFragmentToForgotPasswordNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginWithEmailFragment_to_forgot_password_navigation)

    fun actionLoginWithEmailFragmentToRegisterNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginWithEmailFragment_to_register_navigation)

    fun actionLoginWithEmailFragmentToEmailConfirmationFragment(email: String): NavDirections =
        ActionLoginWithEmailFragmentToEmailConfirmationFragment(email)
  }
}
