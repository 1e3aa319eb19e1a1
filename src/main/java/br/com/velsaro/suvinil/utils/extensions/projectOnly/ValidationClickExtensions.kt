/*
 * Wraps a View's click in a gate checked each time it is clicked, not when the listener is set:
 * the callback runs only if the color is not yet in CreateCombinationHelper.colorList, the user is
 * logged in, or both. A failed color check shows a message; a failed login check starts
 * MainAuthenticationActivity. Each call replaces any earlier click listener on the View.
 */
package br.com.velsaro.suvinil.utils.extensions.projectOnly

import android.view.View
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.helpers.CreateCombinationHelper

fun View.addCombinationClick(color: ColorModel, listener: () -> Unit) {
    setOnClickListener {
        // Membership is read at click time, so colors added after setup block later clicks.
        if (color !in CreateCombinationHelper.colorList) {
            listener.invoke()
        } else {
            context?.message(resources.getString(R.string.tv_color_already_added))
        }
    }
}

fun View.addColoriClickValidation(listener: () -> Unit) {
    setOnClickListener {
        if (PreferencesHelper(context).isLogged()) {
            listener.invoke()
        } else {
            context?.startActivity(
                MainAuthenticationActivity.newIntentResult {
                    // Only a true result restarts MainActivity through resetIntentLogin; false
                    // leaves the screen as is.
                    if (it) {
                        context?.startActivity(MainActivity.resetIntentLogin())
                    }
                }
            )
        }
    }
}

/**
 * Login is checked before the color. With the default null, the listener runs unless colorList
 * holds null.
 */
fun View.addCombinationClickWithValidation(color: ColorModel? = null, listener: () -> Unit) {
    setOnClickListener {
        if (PreferencesHelper(context).isLogged()) {
            if (color !in CreateCombinationHelper.colorList) {
                listener.invoke()
            } else {
                context?.message(resources.getString(R.string.tv_color_already_added))
            }
        } else {
            context?.startActivity(
                MainAuthenticationActivity.newIntentResult {
                    if (it) {
                        context?.startActivity(MainActivity.resetIntentLogin())
                    }
                }
            )
        }
    }
}
