/*
 * Turns a (color, theme) click callback into a function of the color alone, by binding the theme
 * given at construction.
 */
package br.com.velsaro.suvinil.ui.tendencies.util

import br.com.velsaro.suvinil.data.models.presentation.ColorModel

class ColorAndTheme(
    private val onClick: (ColorModel, String) -> Unit,
    private val theme: String
) : (ColorModel) -> Unit {
    override fun invoke(colorModel: ColorModel) {
        onClick(colorModel, theme)
    }
}
