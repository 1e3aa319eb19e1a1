/*
 * Lists color families, each row with a name, an asset image sized to a fraction of the screen
 * width, and a nested list of the family's top colors. The outer adapter binds a FamilyModel to
 * each ColorFamilyViewHolder. That holder gives its inner RecyclerView a FamilyTopColorsAdapter,
 * which draws each top color through ItemColorViewHolder by filling a view with the parsed hex.
 * Taps on the image or the name report the family to onClickFamilyListener.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.utils.extensions.getDisplayMetrics
import br.com.velsaro.suvinil.utils.extensions.loadFromAssets
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import br.com.velsaro.suvinil.utils.widget.color_grid.DIFF_COLOR

/**
 * Fraction of the display width given to each family image, e.g. a 1080 px wide screen gives 1080
 * × 0.383 = 413.64, truncated to 413 px.
 */
const val SCREEN_PROPORTION_WIDTH_IMAGE = 0.383f

class ColorFamiliesAdapter(
    val families: List<FamilyModel>,
    private val onClickFamilyListener: (FamilyModel) -> Unit,
) :
    RecyclerView.Adapter<ColorFamiliesAdapter.ColorFamilyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorFamilyViewHolder {
        return ColorFamilyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_color_family, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ColorFamilyViewHolder, position: Int) {
        holder.bind(families[position], onClickFamilyListener)
    }

    override fun getItemCount(): Int = families.size

    inner class ColorFamilyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var colorsAdapter: FamilyTopColorsAdapter? = null

        private val tvNameFamily = view.findViewById<TextView>(R.id.tvFamilyName)

        private val ivFamily = view.findViewById<ImageView>(R.id.ivFamily)

        private val rvTopColors = view.findViewById<RecyclerView>(R.id.rvTopColors)

        init {
            // Runs once per holder, not on every bind, because the width depends only on the
            // display. Assigning layoutParams back makes the view apply the new width.
            ivFamily.layoutParams.apply {
                this.width =
                    (ivFamily.getDisplayMetrics().widthPixels * SCREEN_PROPORTION_WIDTH_IMAGE).toInt()
                ivFamily.layoutParams = this
            }
        }

        fun bind(
            familyModel: FamilyModel,
            onClickFamilyListener: (FamilyModel) -> Unit
        ) {

            ivFamily.setOnClickListener {
                onClickFamilyListener(familyModel)
            }

            tvNameFamily.setOnClickListener {
                onClickFamilyListener(familyModel)
            }

            tvNameFamily.text = familyModel.name
            ivFamily.loadFromAssets(familyModel.image)

            // A fresh adapter is made on every bind, so a recycled row never diffs its new top
            // colors against another family's list.
            colorsAdapter = FamilyTopColorsAdapter()
            rvTopColors.adapter = colorsAdapter

            colorsAdapter?.submitList(familyModel.topColors)
        }
    }

    inner class FamilyTopColorsAdapter :
        ListAdapter<ColorModel, ItemColorViewHolder>(DIFF_COLOR) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemColorViewHolder {
            return ItemColorViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_color, parent, false)
            )
        }

        override fun onBindViewHolder(
            holder: ItemColorViewHolder,
            position: Int
        ) {
            // Reads from currentList, the list last passed to submitList.
            holder.bind(currentList[position])
        }
    }

    inner class ItemColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivColor = view.findViewById<View>(R.id.ivColor)

        fun bind(colorModel: ColorModel) {
            // parseHex turns the model's hex string into the color int used as the background.
            ivColor.setBackgroundColor(colorModel.hex.parseHex())
        }
    }
}
