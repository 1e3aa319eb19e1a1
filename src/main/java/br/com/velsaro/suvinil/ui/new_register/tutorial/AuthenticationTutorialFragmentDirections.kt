/*
 * Offers the tutorial's only navigation action, to the home authentication screen, as
 * argument-free directions used by both tutorial buttons.
 */
package br.com.velsaro.suvinil.ui.new_register.tutorial

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import br.com.velsaro.suvinil.R

class AuthenticationTutorialFragmentDirections private constructor() {
  companion object {
    fun actionAuthenticationTutorialFragmentToHomeAuthenticationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_authenticationTutorialFragment_to_homeAuthenticationFragment)
  }
}
