/*
 * Shows a list of ColorModel entries as tiles, each filled with its color and labelled with its
 * name, and passes a tapped tile's model to the onClick lambda given at construction. RecyclerView
 * calls onCreateViewHolder to inflate a tile and onBindViewHolder to fill it from the list entry
 * at that position. The adapter never changes the list, so the tiles always mirror what was passed
 * in.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import kotlinx.android.synthetic.main.item_image_color.view.*

class ImageColorsAdapter(
    private val colors: List<ColorModel>,
    val onClick: (ColorModel) -> Unit
) :
    RecyclerView.Adapter<ImageColorsAdapter.ImageColorViewHolder>() {

    inner class ImageColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindColor(colorModel: ColorModel) {
            itemView.setBackgroundColor(colorModel.color)
            itemView.tv_color_name_image.text = colorModel.name

            // A bright value of 0 picks color_bright_off for both the logo tint and the name text,
            // and any other value picks color_bright_on, so logo and text always share one
            // contrast color.
            if (colorModel.bright == 0) {
                itemView.img_item_logo_image.setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_off
                    ), PorterDuff.Mode.SRC_ATOP
                )
                itemView.tv_color_name_image.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_off
                    )
                )
            } else {
                itemView.img_item_logo_image.setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_on
                    ), PorterDuff.Mode.SRC_ATOP
                )
                itemView.tv_color_name_image.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_bright_on
                    )
                )
            }

            // The listener is set again on each bind, so a recycled tile reports the item it now
            // shows rather than an earlier one.
            itemView.setOnClickListener {
                onClick(colorModel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_color, parent, false)
        return ImageColorViewHolder(view)
    }

    override fun getItemCount() = colors.size

    override fun onBindViewHolder(holder: ImageColorViewHolder, position: Int) {
        val rowSelected = colors[position]
        holder.bindColor(rowSelected)
    }
}
