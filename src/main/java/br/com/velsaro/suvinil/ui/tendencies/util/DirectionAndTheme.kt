/*
 * Binds a fixed theme to a (Boolean, String) callback, leaving a function of the Boolean alone.
 */
package br.com.velsaro.suvinil.ui.tendencies.util

class DirectionAndTheme(
    private val onClick: (Boolean, String) -> Unit,
    private val theme: String
) : (Boolean) -> Unit {
    override fun invoke(direction: Boolean) {
        onClick(direction, theme)
    }
}
