/*
 * Base holder for a hue swatch that switches between two views, ivColor for the normal state and
 * ivColorSelected for the selected state. Subclasses draw the color itself in onSetColor. bind
 * first restores the selection by comparing selectedColor's id with the model's id, so
 * selectedColor must be set before bind. Tapping the normal swatch shows the selected view and
 * reports the model. Tapping the selected view reverses that and reports null.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel

abstract class BaseItemColorHueViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    var selectedColor: ColorHueModel? = null
    protected val ivColor: ImageView = view.findViewById(R.id.ivColor)
    protected val ivColorSelected: ImageView = view.findViewById(R.id.ivColorSelected)
    private var isSelectedColor: Boolean = false

    fun bind(colorModel: ColorHueModel, onSelectColorHue: (ColorHueModel?) -> Unit) {

        setSelection(colorModel)

        this.onSetColor(colorModel)

        // Only this row's views change here, and other rows keep their look until they are
        // rebound.
        ivColorSelected.setOnClickListener {
            animateDeslection()
            onSelectColorHue(null)
        }

        ivColor.setOnClickListener {
            animateSelection()
            onSelectColorHue(colorModel)
        }
    }

    private fun setSelection(colorModel: ColorHueModel) {
        // The match is by id, so an equal hue from a different object still shows as selected.
        isSelectedColor = selectedColor?.id == colorModel.id
        if (isSelectedColor) animateSelection() else animateDeslection()
    }

    abstract fun onSetColor(
        colorModel: ColorHueModel
    )

    private fun animateDeslection() {
        ivColor.visibility = View.VISIBLE
        ivColorSelected.visibility = View.GONE
    }

    private fun animateSelection() {
        ivColor.visibility = View.GONE
        ivColorSelected.visibility = View.VISIBLE
    }

}
