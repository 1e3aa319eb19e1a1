/*
 * Shows each ColorsCombinationModel as a row whose container is split into stripes, one per
 * ColorCombinationModel, sized by that color's percentage. On bind the holder clears the
 * container, inflates one stripe per color with its RGB background and name, and adds it with a
 * weight taken from the percentage. A tap anywhere on the container passes the whole combination
 * to onClickCombination.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.ColorCombinationModel
import br.com.velsaro.suvinil.data.models.domain.ColorsCombinationModel
import kotlinx.android.synthetic.main.item_tendency_combine_color.view.*

class StudyCombinationAdapter(
    private val colorsCombinationModel: List<ColorsCombinationModel>,
    val onClickCombination: (ColorsCombinationModel) -> Unit
) : RecyclerView.Adapter<StudyCombinationAdapter.StudyCombinationViewHolder>() {

    inner class StudyCombinationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * This is looked up once per holder, so every later bind reuses the same container.
         */
        private val containerColorsCombination =
            itemView.findViewById<LinearLayout>(com.melrera.suvinil.R.id.container_colors_combination)

        fun bindCombination(colorsCombinationModel: ColorsCombinationModel) {
            containerColorsCombination.setOnClickListener {
                onClickCombination(colorsCombinationModel)
            }
            // Holders are recycled, so the previous combination's stripes must be removed first or
            // they would pile up with the new ones; a null colorsCombination leaves the container
            // empty.
            containerColorsCombination.removeAllViews()
            // Each stripe gets height 0 and weight percentage / 100, so LinearLayout shares out
            // space in proportion: percentages 60 and 40 give weights 0.6 and 0.4, a 60/40 split.
            colorsCombinationModel.colorsCombination?.forEach { color ->
                containerColorsCombination.addView(
                    setupItemCombination(color),
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        color.percentage.toFloat() / 100
                    )
                )
            }
        }

        private fun setupItemCombination(colorCombinationModel: ColorCombinationModel) =
            (LayoutInflater.from(itemView.context)
                .inflate(R.layout.item_tendency_combine_color, null) as LinearLayout).apply {
                // The background is built from the red, green and blue fields and is fully opaque;
                // the name uses color_bright_off when bright is 0, otherwise color_bright_on.
                setBackgroundColor(
                    Color.rgb(
                        colorCombinationModel.color.red,
                        colorCombinationModel.color.green,
                        colorCombinationModel.color.blue
                    )
                )
                tv_color_name_combination.text = colorCombinationModel.color.name
                tv_color_name_combination.setTextColor(
                    if (colorCombinationModel.color.bright == 0)
                        ContextCompat.getColor(context, R.color.color_bright_off)
                    else
                        ContextCompat.getColor(context, R.color.color_bright_on)
                )
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCombinationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tendency_combine_colors, parent, false)
        return StudyCombinationViewHolder(view)
    }

    override fun onBindViewHolder(holder: StudyCombinationViewHolder, position: Int) {
        holder.bindCombination(colorsCombinationModel[position])
    }

    override fun getItemCount(): Int = colorsCombinationModel.size
}
