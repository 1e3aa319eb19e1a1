/*
 * Binds the catch-all entry. It ignores the model and puts the fixed all-colors drawable on both
 * the normal and the selected image.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.view.View
import androidx.core.content.ContextCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel

class ItemAllColorsViewHolder(view: View): BaseItemColorHueViewHolder(view) {
    override fun onSetColor(colorModel: ColorHueModel) {
        setColor()
    }

    private fun setColor() {
        // Applied as a background rather than a tint, so the row looks the same whichever hue data
        // it is given.
        ivColor.background = ContextCompat.getDrawable(ivColor.context, R.drawable.ic_all_colors)
        ivColorSelected.background = ContextCompat.getDrawable(ivColorSelected.context, R.drawable.ic_all_colors)
    }
}
