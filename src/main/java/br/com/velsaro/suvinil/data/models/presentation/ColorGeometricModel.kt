/*
 * Holds an optional mask touch value, color and type; each defaults to null.
 */
package br.com.velsaro.suvinil.data.models.presentation

class ColorGeometricModel (
    val maskTouched: Int? = null,
    val color: ColorModel ? = null,
    val type: Int ? = null,
)
