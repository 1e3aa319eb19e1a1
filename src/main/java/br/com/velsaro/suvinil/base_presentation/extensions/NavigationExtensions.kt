/*
 * Wraps NavController navigation calls so any Throwable they raise is caught and dropped instead
 * of reaching the caller.
 */
package br.com.velsaro.suvinil.base_presentation.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.safeNavigate(directions: NavDirections) {
	try {
		navigate(directions)
	} catch (t: Throwable) {}
}

fun NavController.safeNavigateUp() {
	try {
		navigateUp()
	} catch (t: Throwable) {}
}
