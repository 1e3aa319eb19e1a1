/*
 * Builds the navigation directions that leave the authentication home screen. Each factory wraps
 * one action id in an argument-free ActionOnlyNavDirections, and the private constructor leaves
 * the companion as the only entry point.
 */
package br.com.velsaro.suvinil.ui.new_register

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import br.com.velsaro.suvinil.R

class HomeAuthenticationFragmentDirections private constructor() {
    companion object {
        fun actionHomeAuthenticationFragmentToRegisterNavigation(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeAuthenticationFragment_to_register_navigation
            )

        fun actionHomeAuthenticationFragmentToLoginWithEmailFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeAuthenticationFragment_to_loginWithEmailFragment
            )
    }
}
