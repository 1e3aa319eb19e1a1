/*
 * Binds each ColorModel to a swatch row that shows its name and a background parsed from its hex,
 * and reports taps with the whole model. onBindViewHolder passes the model at the given position
 * to bind, which sets the text, the swatch and the click listener.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import kotlinx.android.synthetic.main.item_suvinil_color.view.*

class TendencySubGroupColorsAdapter(
    private val tendencySubGroupList: List<ColorModel>,
    private val listener: OnTendencyColorClickListener
) :
    RecyclerView.Adapter<TendencySubGroupColorsAdapter.TendencySubGroupColorsViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): TendencySubGroupColorsViewHolder {
        return TendencySubGroupColorsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_suvinil_color, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tendencySubGroupList.size
    }

    override fun onBindViewHolder(holder: TendencySubGroupColorsViewHolder, position: Int) {
        holder.bind(tendencySubGroupList[position])
    }

    inner class TendencySubGroupColorsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ColorModel) {
            // Rebranding colors show no name. Both fields are set to an empty string rather than
            // left alone, so a recycled row does not keep the previous color's name.
            if (!item.isRebrandingColor) {
                itemView.itemTendencySubGroupColorsNameTextView.text = item.name
                itemView.itemTendencySubGroupColorsSuvinilTendencyColor.name = item.name
            } else {
                itemView.itemTendencySubGroupColorsNameTextView.text = ""
                itemView.itemTendencySubGroupColorsSuvinilTendencyColor.name = ""
            }
            // The swatch background is set on every bind, whatever the rebranding flag.
            itemView.itemTendencySubGroupColorsSuvinilTendencyColor.colorBackground = item.hex.parseHex()
            // The listener gets the full model; TendencySubGroupAdapter's inner listener adds the
            // sub group before passing it on.
            itemView.setOnClickListener {
                listener.onTendencyColorClick(item)
            }
        }
    }
}
