/*
 * Feeds a RecyclerView with color families for the simulator, with an optional header row for the
 * selected color on top. colorSelected drives the layout: when non-null, getItemCount adds one,
 * getItemViewType marks position 0 as TYPE_COLOR, and onBindViewHolder shifts family indexes down
 * by one. When it is null, rows map straight to families. Family taps go to onClickFamilyListener
 * and header taps go to onClickColorListener.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.utils.extensions.isColorDark
import br.com.velsaro.suvinil.utils.extensions.loadFromAssets
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

class ColorFamiliesSimulatorAdapter(
    private val families: List<FamilyModel>,
    private val onClickColorListener: (ColorModel) -> Unit,
    private val onClickFamilyListener: (FamilyModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is no custom setter, so after changing it the caller must notify the adapter for the
     * header to appear or vanish and for positions to shift.
     */
    var colorSelected: ColorModel? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other viewType, which here means TYPE_COLOR, gets the selected-color header layout.
        return if (viewType == TYPE_FAMILY) {
            ColorFamilyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_color_family_simulator, parent, false)
            )
        } else {
            ColorSelectedViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_row_color_family, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ColorFamilyViewHolder) {
            // When a color is selected it takes the first row, shifting the families by one
            if (colorSelected != null) {
                // With 4 families and a selected color there are 5 rows, and position 3 binds
                // families[2]. Position 0 never arrives here because it is TYPE_COLOR.
                holder.bind(families[position - 1], onClickFamilyListener)
            } else {
                holder.bind(families[position], onClickFamilyListener)
            }

        } else if (holder is ColorSelectedViewHolder) {
            // This holder type exists only while colorSelected was non-null; let skips binding if
            // it was cleared without a notify.
            colorSelected?.let {
                holder.bind(it, onClickColorListener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && colorSelected != null) {
            TYPE_COLOR
        } else {
            TYPE_FAMILY
        }
    }

    override fun getItemCount(): Int {
        return if (colorSelected != null) families.size + 1 else families.size
    }

    inner class ColorFamilyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvNameFamily = view.findViewById<TextView>(com.melrera.suvinil.R.id.tvFamilyName)
        private val ivFamily = view.findViewById<ImageView>(R.id.ivFamily)

        fun bind(familyModel: FamilyModel, onClickFamilyListener: (FamilyModel) -> Unit) {
            // The image and the name both forward to the same listener.
            ivFamily.setOnClickListener { onClickFamilyListener(familyModel) }
            tvNameFamily.setOnClickListener { onClickFamilyListener(familyModel) }
            tvNameFamily.text = familyModel.name
            // Listeners are reassigned on every bind, so a recycled holder reports the family it
            // now shows.
            ivFamily.loadFromAssets(familyModel.image)
        }
    }

    class ColorSelectedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val layoutColorView = view.findViewById<ImageView>(com.melrera.suvinil.R.id.ivLayoutColor)
        private val tvColorSelected = view.findViewById<TextView>(R.id.tv_color_selected)
        private val tvColorName = view.findViewById<TextView>(R.id.tv_color_name)

        fun bind(colorModel: ColorModel, onClickColorListener: (ColorModel) -> Unit) {
            tvColorName.text = colorModel.name
            layoutColorView.setOnClickListener { onClickColorListener(colorModel) }
            // The header image is tinted with the color itself.
            layoutColorView.setColorFilter(colorModel.hex.parseHex())

            // With bright 0, dark colors take color_bright_off and the rest take color_bright_on;
            // any other bright value takes color_bright_on. Both text views are set on every path,
            // so a recycled holder keeps no stale color.
            if (colorModel.bright == 0) {
                if (colorModel.isColorDark()) {
                    tvColorName.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_bright_off
                        )
                    )
                    tvColorSelected.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_bright_off
                        )
                    )
                } else {
                    tvColorSelected.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_bright_on
                        )
                    )
                    tvColorName.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_bright_on
                        )
                    )
                }
            } else {
                tvColorName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_on
                    )
                )
                tvColorSelected.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_on
                    )
                )
            }

        }
    }
}
