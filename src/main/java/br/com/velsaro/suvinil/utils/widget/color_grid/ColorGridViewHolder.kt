/*
 * Binds one colour to a grid cell: the swatch background comes from the model's hex, and a click
 * on it passes the model back through onClickColor. Text colour and the colour-of-year icon
 * variant depend on whether bright is 0. Every bind sets both branches of each state, so a
 * recycled holder keeps nothing from the colour it showed before.
 */
package br.com.velsaro.suvinil.utils.widget.color_grid

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

import com.melrera.suvinil.uikit.extensions.hide
import com.melrera.suvinil.uikit.extensions.show

class ColorGridViewHolder(private val holderView: View) : RecyclerView.ViewHolder(holderView) {

    private val containerItem = holderView.findViewById<View>(R.id.containerItem)
    private val containerSelection = holderView.findViewById<View>(R.id.containerSelection)

    private val tvNameColor = holderView.findViewById<TextView>(R.id.tvColorName)
    private val tvYearColor = holderView.findViewById<TextView>(R.id.tvYearColor)
    private val ivIconTendencyColor = holderView.findViewById<ImageView>(R.id.ivColorOfYear)

    fun bind(
        colorModel: ColorModel,
        onClickColor: (colorModel: ColorModel) -> Unit,
        selected: Boolean,
        position: Int
    ) = with(holderView) {
        containerItem.run {
            setOnClickListener { onClickColor(colorModel) }
            setBackgroundColor(parseHex(colorModel.hex))
        }
        tvNameColor.text = colorModel.name
        this@ColorGridViewHolder.setupName(colorModel)
        this@ColorGridViewHolder.setupIcon(colorModel)
        this@ColorGridViewHolder.setupColorOfYear(colorModel)
        // Selection is decided by the adapter and passed in, so the highlight is set or cleared on
        // every bind rather than toggled here.
        this@ColorGridViewHolder.setupSelected(selected)

    }

    private fun setupSelected(selected: Boolean) {
        if (selected) {
            containerSelection.setBackgroundResource(R.drawable.bg_color_selected_bright_on)
        } else {
            // Resource id 0 removes the background, clearing a highlight left from a previously
            // bound selected item.
            containerSelection.setBackgroundResource(0)
        }
    }

    private fun setupColorOfYear(colorModel: ColorModel) {
        setTextColorByBright(tvYearColor, colorModel)
        tvYearColor.text = colorModel.formmattedYear

        if (colorModel.isColorOfYear) {
            ivIconTendencyColor.show()
        } else {
            ivIconTendencyColor.hide()
        }
    }

    private fun setupIcon(colorModel: ColorModel) {
        // bright 0 selects the white icon, matching the white text that setTextColorByBright uses
        // for the same case.
        ivIconTendencyColor.setBackgroundResource(
            if (colorModel.bright == 0) R.drawable.ic_color_of_year_search_white
            else R.drawable.ic_color_of_year_search
        )
    }

    private fun setupName(colorModel: ColorModel) {
        setTextColorByBright(tvNameColor, colorModel)
    }

    private fun setTextColorByBright(textView: TextView, colorModel: ColorModel) {
        // Any bright value other than 0 gives black text.
        textView.setTextColor(
            ContextCompat.getColor(
                holderView.context, if (colorModel.bright == 0) R.color.white else R.color.black
            )
        )
    }
}
