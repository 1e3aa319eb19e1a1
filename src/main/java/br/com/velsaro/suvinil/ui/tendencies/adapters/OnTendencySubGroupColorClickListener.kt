/*
 * Callback that receives a tapped ColorModel together with the TendencySubGroup it belongs to.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import br.com.velsaro.suvinil.data.models.domain.TendencySubGroup
import br.com.velsaro.suvinil.data.models.presentation.ColorModel

interface OnTendencySubGroupColorClickListener {
    fun onTendencyColorClick(color: ColorModel, subgroup: TendencySubGroup)
}
