/*
 * Binds one hue entry by parsing its hex string into a color and tinting both the normal and the
 * selected image with it.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.view.View
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

class ItemFamilyColorViewHolder(view: View) : BaseItemColorHueViewHolder(view) {
    override fun onSetColor(colorModel: ColorHueModel) {
        setColor(colorModel)
    }

    private fun setColor(colorModel: ColorHueModel) {
        // Parsed once and reused for both views, so the two states always show the same color.
        val parseHex = parseHex(colorModel.hex)
        ivColor.setColorFilter(parseHex)
        ivColorSelected.setColorFilter(parseHex)
    }
}
