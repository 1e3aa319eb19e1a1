/*
 * Pairs an optional gradient flag with an optional color; both default to null.
 */
package br.com.velsaro.suvinil.data.models.presentation

class ColorGradientModel (
    val gradient: Boolean? = null,
    val color: ColorModel ? = null
)
