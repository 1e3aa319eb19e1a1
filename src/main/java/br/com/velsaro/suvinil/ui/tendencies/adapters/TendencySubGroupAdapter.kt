/*
 * Renders each tendency sub group as a title, a description and two nested color lists, and passes
 * on color taps together with the sub group they came from. Each bind builds fresh adapters for
 * both inner lists. One gets only the hex strings of colorList, laid out in a grid, and the other
 * gets the full ColorModel list in a horizontal row. Taps come up from
 * TendencySubGroupColorsAdapter through an inner listener, which adds the bound item before
 * calling the outer listener.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.TendencySubGroup
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.view.gone
import kotlinx.android.synthetic.main.item_tendency_sub_group.view.*

class TendencySubGroupAdapter(
    private val tendencySubGroupList: List<TendencySubGroup>,
    private val listener: OnTendencySubGroupColorClickListener
) :
    RecyclerView.Adapter<TendencySubGroupAdapter.TendencySubGroupViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): TendencySubGroupViewHolder {
        return TendencySubGroupViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tendency_sub_group, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tendencySubGroupList.size
    }

    override fun onBindViewHolder(holder: TendencySubGroupViewHolder, position: Int) {
        holder.bind(tendencySubGroupList[position])
    }

    inner class TendencySubGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: TendencySubGroup) {
            itemView.itemTendencySubGroupTitleTextView.text = item.title
            itemView.itemTendencySubGroupDescriptionTextView.text = item.description
            itemView.itemTendencySubGroupLineColorsRecyclerView.apply {
                // The span count equals the number of colors, so they all fit in one grid row;
                // with 4 colors, each cell takes a quarter of the width.
                this.layoutManager = GridLayoutManager(itemView.context, item.colorList.size)
                this.adapter = TendencyColorsAdapter(item.colorList.map {
                    it.hex
                })
            }
            itemView.itemTendencySubGroupColorsRecyclerView.apply {
                this.layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter =
                    TendencySubGroupColorsAdapter(
                        item.colorList,
                        object : OnTendencyColorClickListener {
                            override fun onTendencyColorClick(color: ColorModel) {
                                listener.onTendencyColorClick(color, item)
                            }
                        })
            }

            // The title, the description and the hex grid are hidden only when both texts are
            // blank. The else branch sets VISIBLE explicitly because a recycled holder may have
            // been hidden by an earlier blank sub group.
            if (item.title.isBlank() && item.description.isBlank()) {
                itemView.itemTendencySubGroupTitleTextView.gone()
                itemView.itemTendencySubGroupDescriptionTextView.gone()
                itemView.itemTendencySubGroupLineColorsRecyclerView.gone()
            } else {
                itemView.itemTendencySubGroupTitleTextView.visibility = View.VISIBLE
                itemView.itemTendencySubGroupDescriptionTextView.visibility = View.VISIBLE
                itemView.itemTendencySubGroupLineColorsRecyclerView.visibility = View.VISIBLE
            }
        }
    }
}
