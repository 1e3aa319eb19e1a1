/*
 * Callback that receives the ColorModel the user tapped.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import br.com.velsaro.suvinil.data.models.presentation.ColorModel

interface OnTendencyColorClickListener {
    fun onTendencyColorClick(color: ColorModel)
}
