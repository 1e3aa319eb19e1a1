/*
 * Shows colors in a grid through a DiffUtil-backed ListAdapter, handing each row its color, the
 * click callback, its position and whether it is selected. Selection is stored apart from the list
 * and matched by color code.
 */
package br.com.velsaro.suvinil.utils.widget.color_grid

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel

class ColorGridAdapter(
    var onClickColor: ((ColorModel) -> Unit) = { },
) : ListAdapter<ColorModel, ColorGridViewHolder>(DIFF_COLOR) {

    private var _selectedColots: List<ColorModel> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorGridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_color_custom_grid, parent, false)
        return ColorGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorGridViewHolder, position: Int) {
        holder.bind(
            getItem(position),
            onClickColor,
            isSelectedColor(getItem(position)),
            position
        )
    }

    private fun isSelectedColor(colorModel: ColorModel?): Boolean {
        // Matches by code, not id, and rebuilds the list of selected codes on every bind.
        return _selectedColots.map { cm -> cm.code }.contains(colorModel?.code)
    }

    fun setSelectedColors(selecteColors: List<ColorModel>) {
        _selectedColots = selecteColors
        // Selection is not part of the diffed items, so every row is rebound to refresh its
        // selected state.
        notifyDataSetChanged()
    }
}
