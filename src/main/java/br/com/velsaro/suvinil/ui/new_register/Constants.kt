/*
 * Shared constants: a Google sign-in request code and Facebook login permissions.
 */
package br.com.velsaro.suvinil.ui.new_register

val RC_SIGN_WITH_GOOGLE = 3223
val FACEBOOK_PERMISSIONS = listOf("public_profile", "email")
