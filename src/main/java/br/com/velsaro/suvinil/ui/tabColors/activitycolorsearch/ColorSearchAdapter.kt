/*
 * Shows color search results as RecyclerView rows, inflating row_color_search for each and binding
 * one ColorModel per row. fillColorData fills the row and wires its tap to the listener. The year
 * label and the icon are then chosen from isColorOfYear and bright. The list must be non-null once
 * the adapter is attached, because getItemCount and onBindViewHolder force-unwrap it.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolorsearch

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

/**
 * Custom adapter to the color search into home color search activity
 *
 * @param list list of [ColorModel] that will be used to populate the list
 * @param listener function that will be executed when a item of the list is clicked
 */
class ColorSearchAdapter(
    val list: List<ColorModel>?,
    val itemHeight: Int,
    val listener: (ColorModel) -> Unit) :
    RecyclerView.Adapter<ColorSearchAdapter.ColorSearchViewHolder>() {

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorSearchViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_color_search, parent, false)
        return ColorSearchViewHolder(itemView)
    }

    class ColorSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(color: ColorModel, listener: (ColorModel) -> Unit) {

            itemView.fillColorData(color) { listener(color) }

            itemView.findViewById<TextView>(R.id.tvYearColor)?.let {

                if (color.isColorOfYear)
                    it.visible()
                else
                    it.hide()

                it.text = color.formmattedYear

                // From here on, color names a color resource id and hides the model parameter:
                // bright 0 gives white text, and any other value gives black_40.
                val color = if (color.bright == 0) R.color.white else R.color.black_40

                it.setTextColor(ContextCompat.getColor(itemView.context, color))
            }

            itemView.findViewById<ImageView>(R.id.ivColorIcon)?.let {
                // Four drawables come from two flags, e.g. a color of the year with bright 0 gets
                // ic_color_of_year_search_white, and an ordinary color with bright 5 gets
                // ic_icon_color_search.
                it.setBackgroundResource(
                    if (color.isColorOfYear)
                        if (color.bright == 0) R.drawable.ic_color_of_year_search_white else R.drawable.ic_color_of_year_search
                    else
                        if (color.bright == 0) R.drawable.ic_icon_color_search_white else R.drawable.ic_icon_color_search
                )
            }
        }
    }

    public override fun onBindViewHolder(holder: ColorSearchViewHolder, position: Int) {
        // Throws NullPointerException if the adapter was built with a null list.
        holder.bind(list!![position], listener)
    }

    public override fun getItemCount(): Int {
        return list!!.size
    }
}
