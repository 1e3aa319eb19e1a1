/*
 * Shows a list of color hues as fixed-height colored cards, each with its name, and reports a
 * tapped card through the click callback. getItemViewType returns the row layout id, which
 * onCreateViewHolder inflates directly before forcing the row height; onBindViewHolder then passes
 * each hue and its position to the holder. The holder keeps the name's original text colors so
 * that recycled rows can drop the black used for the first two positions.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

class ColorCatalogueAdapter(
    val list: List<ColorHueModel>,
    val itemHeight: Int,
    private val listenerColorClick: (ColorHueModel) -> Unit
) : RecyclerView.Adapter<ColorCatalogueAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Read once when the holder is created, before any bind can turn the text black, so the
         * original colors can be put back later.
         */
        private val defaultNameColors = itemView.findViewById<TextView>(R.id.tv_name).textColors

        fun bind(
            colorHue: ColorHueModel,
            position: Int,
            listenerColorClick: (ColorHueModel) -> Unit
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = colorHue.name
            // Holders are recycled, so every bind must set the color either way; otherwise a row
            // reused from position 0 or 1 would keep black text.
            if (position == 0 || position == 1) {
                itemView.findViewById<TextView>(R.id.tv_name).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black
                    )
                )
            } else {
                itemView.findViewById<TextView>(R.id.tv_name).setTextColor(defaultNameColors)
            }

            // The converted hex value is used directly as the card background color.
            val hexColor = colorHue.hex.parseHex()
            itemView.findViewById<CardView>(R.id.ivLayoutColor).setCardBackgroundColor(hexColor)
            // The listener is replaced on every bind, so a recycled card reports its current hue
            // rather than the one it showed first.
            itemView.findViewById<CardView>(R.id.ivLayoutColor).setOnClickListener {
                listenerColorClick.invoke(colorHue)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // viewType is the layout resource id from getItemViewType, so it can be inflated as is.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        // Inflating with the parent and attachToRoot false gives the view layout params from the
        // parent, so they are present here to resize.
        var params: ViewGroup.LayoutParams = view.layoutParams
        params.height = itemHeight
        view.layoutParams = params
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val product: ColorHueModel = list[position]
        holder.bind(product, position, listenerColorClick)
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        return R.layout.row_color_catalog_hue
    }

}
