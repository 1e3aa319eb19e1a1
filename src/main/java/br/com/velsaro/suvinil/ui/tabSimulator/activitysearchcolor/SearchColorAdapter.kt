/*
 * Shows a fixed list of colour search results in a RecyclerView, one row_color_search row per
 * ColorModel. The adapter inflates the rows and passes each item and the click callback to
 * VH.bind. VH.bind hands the swatch and click wiring to fillColorData, then styles the year label
 * and icon from isColorOfYear and bright.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysearchcolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillColorData
import br.com.velsaro.suvinil.utils.extensions.view.visible

import com.melrera.suvinil.uikit.extensions.hide

class SearchColorAdapter(
    val list: List<ColorModel>,
    val listener: (ColorModel) -> Unit
) :
    RecyclerView.Adapter<SearchColorAdapter.VH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_color_search, parent, false)
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemCount() = list.size

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(color: ColorModel, listener: (ColorModel) -> Unit) {
            with(itemView) {

                // The lambda given here forwards this row's colour to the adapter's listener.
                itemView.fillColorData(color) {
                    listener(color)
                }

                //is color of year
                itemView.findViewById<TextView>(R.id.tvYearColor)?.apply {
                    // Visibility is set on every bind, in both branches, because a recycled row
                    // may still hold the previous item's state.
                    when {
                        color.isColorOfYear -> visible()
                        else -> hide()
                    }

                    text = color.formmattedYear
                    // A bright value of 0 selects white text; any other value selects black_40.
                    setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            if (color.bright == 0) R.color.white else R.color.black_40
                        )
                    )

                }

                // Four drawables come from two flags: colour of the year picks the year icon, and
                // bright == 0 picks its white variant.
                itemView.findViewById<ImageView>(R.id.ivColorIcon)?.apply {
                    //set background
                    setBackgroundResource(
                        if (color.isColorOfYear)
                            if (color.bright == 0) R.drawable.ic_color_of_year_search_white else R.drawable.ic_color_of_year_search
                        else
                            if (color.bright == 0) R.drawable.ic_icon_color_search_white else R.drawable.ic_icon_color_search
                    )
                }

            }
        }
    }
}
