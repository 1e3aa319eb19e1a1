/*
 * Declares screen-path tracking keyed by ComponentCallbacks such as activities or fragments;
 * setScreen's screen is nullable, and its name and dynamic-name flag have defaults.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.content.ComponentCallbacks

interface ScreenNameBuilder {
    fun <T : ComponentCallbacks> setScreen(
        screen: T?,
        isDynamicName: Boolean = false,
        name: String = ""
    )

    fun clear()
    fun getCurrentPath(): String
}
