/*
 * Draws each GroupCombinationModel as one list row made of colored bands, one band per
 * ColorCombinationModel, with each band's share of the row set by its percentage. Tapping a row
 * passes its whole group to onClickCombination. Bands are inflated fresh on every bind, and their
 * text color depends on the color's brightness flag.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.ColorCombinationModel
import br.com.velsaro.suvinil.data.models.domain.GroupCombinationModel

class CombineColorsAdapter(
    private val groupColors: List<GroupCombinationModel>,
    private val onClickCombination: (GroupCombinationModel) -> Unit
) :
    RecyclerView.Adapter<CombineColorsAdapter.CombineColorsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CombineColorsViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tendency_combine_colors, parent, false)
        return CombineColorsViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: CombineColorsViewHolder, position: Int) {
        // Rows map one-to-one to groupColors by position.
        holder.bindCombination(groupColors[position])
    }

    override fun getItemCount(): Int = groupColors.size

    inner class CombineColorsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindCombination(group: GroupCombinationModel) {
            // Holders are recycled, so bands left from the previously bound group are removed
            // first; otherwise bands from several groups would pile up in one row.
            itemView.findViewById<LinearLayout>(R.id.container_colors_combination).removeAllViews()
            // When colorsCombination is null, no bands are added and the container stays empty.
            group.colorsCombination?.forEach { colorCombinationModel ->
                itemView.findViewById<LinearLayout>(R.id.container_colors_combination).let {
                    it.setOnClickListener {
                        onClickCombination(group)
                    }

                    // Each band has a length of 0 along the weighted axis plus a weight of
                    // percentage / 100, so the weights split the container. For example, 60 and 40
                    // give weights 0.6 and 0.4, a 60/40 split.
                    it.addView(
                        setupItemCombination(colorCombinationModel),
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            colorCombinationModel.percentage.toFloat() / 100
                        )
                    )
                }
            }
        }

        /**
         * Inflated with no parent, so the band's size comes only from the LayoutParams given in
         * bindCombination's addView call.
         */
        private fun setupItemCombination(colorCombination: ColorCombinationModel): LinearLayout {
            return (LayoutInflater.from(itemView.context)
                .inflate(R.layout.item_tendency_combine_color, null) as LinearLayout).apply {
                // The band's view id is set to the combination's id.
                id = colorCombination.id
                setBackgroundColor(colorCombination.color.color)
                findViewById<TextView>(R.id.tv_color_name_combination).text =
                    colorCombination.color.name
                // A bright value of 0 selects color_bright_off for the name text, and any other
                // value selects color_bright_on, so the text contrasts with the band background.
                findViewById<TextView>(R.id.tv_color_name_combination)
                    .setTextColor(
                        if (colorCombination.color.bright == 0) ContextCompat.getColor(
                            context,
                            R.color.color_bright_off
                        ) else ContextCompat.getColor(context, R.color.color_bright_on)
                    )
            }
        }
    }
}
