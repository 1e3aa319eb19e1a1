/*
 * Tells the color list's diffing that two colors are the same item when their ids match, and
 * unchanged when ColorModel's equals holds.
 */
package br.com.velsaro.suvinil.utils.widget.color_grid

import androidx.recyclerview.widget.DiffUtil
import br.com.velsaro.suvinil.data.models.presentation.ColorModel

val DIFF_COLOR = object : DiffUtil.ItemCallback<ColorModel>() {
    override fun areItemsTheSame(oldItem: ColorModel, newItem: ColorModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ColorModel, newItem: ColorModel): Boolean {
        return oldItem == newItem
    }
}
