/*
 * Shows a list of color strings as plain swatches, one per item, with no click handling and no
 * other content.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

class TendencyColorsAdapter(
    private val colorList: List<String>
) :
    RecyclerView.Adapter<TendencyColorsAdapter.TendencyColorsViewHolder>() {

    inner class TendencyColorsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * parseHex turns the string into a color that becomes the swatch's background; the swatch
         * view is looked up again on every bind instead of being kept in the holder.
         */
        fun bind(item: String) {
            itemView.findViewById<View>(R.id.itemTrendColorView)
                .setBackgroundColor(item.parseHex())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TendencyColorsViewHolder {
        return TendencyColorsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trend_color, parent, false)
        )
    }

    override fun getItemCount(): Int = colorList.size

    override fun onBindViewHolder(holder: TendencyColorsViewHolder, position: Int) {
        holder.bind(colorList[position])
    }
}
