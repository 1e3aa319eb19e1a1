/*
 * Adapts a list of color hues for display. Position 0 is bound by an all-colors holder and every
 * later position by a family-color holder. ListAdapter diffs each submitted list with the callback
 * below. The shared selectedColor is copied into each holder before it binds, and taps are passed
 * to onSelectColorHue.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.utils.extensions.projectOnly.inflate

class FamilyColorHueAdapter(
    initialSelectedColor: ColorHueModel,
    private val onSelectColorHue: (ColorHueModel?) -> Unit
) : ListAdapter<ColorHueModel, BaseItemColorHueViewHolder>(object : DiffUtil.ItemCallback<ColorHueModel>() {
        /**
         * Items with equal ids count as the same entry. An item that keeps its id but differs in
         * other fields is redrawn in place rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: ColorHueModel, newItem: ColorHueModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ColorHueModel, newItem: ColorHueModel): Boolean {
            return oldItem == newItem
        }
    }) {

    // Assigning this does not refresh any view. Holders only see the new value on their next bind.
    var selectedColor: ColorHueModel? = initialSelectedColor

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemColorHueViewHolder {
        return when (viewType) {
            ALL_COLORS -> ItemAllColorsViewHolder(parent.inflate(R.layout.item_color_hue, false))
            else -> ItemFamilyColorViewHolder(parent.inflate(R.layout.item_color_hue, false))
        }
    }

    override fun onBindViewHolder(holder: BaseItemColorHueViewHolder, position: Int) {
        holder.selectedColor = selectedColor
        when (holder) {
            is ItemFamilyColorViewHolder -> {
                holder.bind(currentList[position], onSelectColorHue)
            }
            is ItemAllColorsViewHolder -> {
                holder.bind(currentList[position], onSelectColorHue)
            }
        }
    }

    // The first entry is the "all colors" item, the rest are family colors
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ALL_COLORS
        } else {
            FILTER_COLORS
        }
    }

}
