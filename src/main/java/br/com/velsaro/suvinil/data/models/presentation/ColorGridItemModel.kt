/*
 * Wraps one mutable, nullable color, and is Serializable, as ColorModel also is.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

class ColorGridItemModel (
    var color: ColorModel ? = null
) : Serializable
