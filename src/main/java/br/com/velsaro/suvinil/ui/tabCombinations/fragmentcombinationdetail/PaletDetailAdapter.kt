/*
 * Shows a list of ColorModel rows in a RecyclerView, where every row is forced to the fixed height
 * given by the caller and a tap on a row reports that row's color to the listener. Each bind fills
 * the shared color data first. It then switches between a plain swatch and a color-of-the-year
 * badge group, depending on the model's flag.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColor
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillColorData

class PaletDetailAdapter(val list: List<ColorModel>, val itemHeight: Int, val listener: (ColorModel) -> Unit) : RecyclerView.Adapter<PaletDetailAdapter.VH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.row_color_palet_detail, parent, false)
                    .apply {
                        // The params come from the parent because inflate was given the parent
                        // with attachToRoot false. Writing them back through layoutParams, instead
                        // of only changing the field, makes the view apply the new height.
                        val lp = layoutParams
                        lp.height = itemHeight
                        layoutParams = lp
                    })

    /**
     * The listener given to the adapter is passed to every holder on each bind, so recycled rows
     * never keep a stale color in their click lambda.
     */
    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(list[position], listener)

    override fun getItemCount(): Int = list.size

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(color: ColorModel, listener: (ColorModel) -> Unit) {
            itemView.fillColorData(color) { listener(color) }
            // Holders are recycled, so each branch sets the visibility of both the swatch and the
            // group. A row reused from the other kind then shows only its own parts.
            if (color.isColorOfYear) {
                // INVISIBLE, unlike GONE, keeps the plain swatch's space in the layout under the
                // badge.
                itemView.findViewById<ImageView>(R.id.img_color_normal).visibility = View.INVISIBLE
                itemView.findViewById<Group>(R.id.group_color_year).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_color_year).configureColor(color)
                itemView.findViewById<TextView>(R.id.tv_color_year).configureColor(color)
                // Characters 2..4 of the year value (e.g. the last two digits)
                itemView.findViewById<TextView>(R.id.tv_color_year).text = color.colorOfYear.subSequence(2, 4)
            } else {
                itemView.findViewById<Group>(R.id.group_color_year).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_color_normal).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_color_normal).configureColor(color)
            }
        }
    }
}
