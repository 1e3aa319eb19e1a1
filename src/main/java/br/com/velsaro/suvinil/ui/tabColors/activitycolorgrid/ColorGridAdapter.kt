/*
 * Shows a grid of color cells in a RecyclerView, painting each cell from its color's hex value and
 * sizing it from the width and height passed to the constructor. Tapping a cell passes its color
 * to the listener, but only if that color is not already in CreateCombinationHelper.colorList.
 * Binding checks the same shared list to decide whether a cell gets a selected background. The
 * color's bright flag picks the text color and the tint of the disclaimer icon.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolorgrid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorGridItemModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.CreateCombinationHelper

import java.util.ArrayList

/**
 * maxWidth and maxHeight are the space that cell sizes are worked out from. ROWS must be nonzero
 * because the cell height is divided by it.
 */
class ColorGridAdapter constructor(
    private var mSelectedColorStart: ColorModel? = null,
    private var list: ArrayList<ColorGridItemModel>,
    private var maxWidth: Int = 0,
    private var maxHeight: Int = 0,
    private val COLUMNS_VISIBLE: Float,
    private val ROWS: Int,
    internal var mListener: ColorListener?
) : RecyclerView.Adapter<ColorGridAdapter.VH>() {

    interface ColorListener {
        fun onColorClick(color: ColorModel)
    }


    /**
     * Child views are looked up once per holder, so binding does not search the layout again.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layoutColor: View = itemView.findViewById(com.melrera.suvinil.R.id.ivLayoutColor)
        var tvName: TextView = itemView.findViewById<View>(com.melrera.suvinil.R.id.tv_name) as TextView
        var ivDisclaimer: ImageView = itemView.findViewById<View>(R.id.iv_disclaimer) as ImageView
    }

    override fun onCreateViewHolder( parent: ViewGroup,
            viewType: Int ): VH {
        val itemView = LayoutInflater.from( parent.context ).inflate( R.layout.row_color_grid, parent, false )

        val layoutParams = itemView.layoutParams
        // With ROWS equal to 7, the width is maxWidth / COLUMNS_VISIBLE, truncated: 1080 / 3.5
        // gives 308. With any other ROWS value, each cell spans the full maxWidth.
        layoutParams.width = if (ROWS == 7) {
            (maxWidth / COLUMNS_VISIBLE).toInt()
        } else {
            maxWidth
        }
        // Integer division truncates, so one pixel is added: with maxHeight 1000 and ROWS 7, each
        // row is 142 + 1 = 143 pixels, and seven rows total 1001 instead of falling short at 994.
        layoutParams.height = (maxHeight / ROWS) + 1
        itemView.layoutParams = layoutParams

        val vh = VH( itemView )
        // The click listener is attached once per holder and reads adapterPosition when clicked,
        // so a recycled holder reports the item it currently shows.
        vh.itemView.setOnClickListener {
            if (mListener != null) {
                val position = vh.adapterPosition
                val model = list[position]
                if (model.color != null) {
                    // Cells with no color are ignored. Colors already in the combination list do
                    // not fire the callback again.
                    if (!isColorAdded(model.color!!)) {
                        mListener!!.onColorClick(model.color!!)
                    }
                }
            }
        }
        return vh
    }

    /**
     * Membership is read from the shared static list on every call, so the result follows later
     * changes to that list. Rows only show such a change once they are bound again.
     */
    private fun isColorAdded(color: ColorModel): Boolean{
        val colors = CreateCombinationHelper.colorList
        return colors.contains(color)
    }

    override fun onBindViewHolder( holder: VH, pos: Int ) {
        val model = list[pos]


        // Items with a null color are skipped and none of their views are set.
        if (model.color != null) {
            //Set layout content
            if(model.color != null && !model.color!!.isRebrandingColor){
                // Rebranding colors show an empty name.
                holder.tvName.text = model.color!!.name
            }else{
                holder.tvName.text = ""
            }

            val preparatorDisclaimer = model.color!!.preparatorDisclaimer

            if(preparatorDisclaimer){
                holder.ivDisclaimer.visible()
            }else{
                holder.ivDisclaimer.gone()
            }

            // A color that is already added gets a selected background: the bright_off drawable
            // when bright is 0, and the bright_on drawable for any other value.
            if(isColorAdded(model.color!!)){
                if(model.color!!.bright == 0){
                    holder.tvName.setBackgroundResource(R.drawable.bg_color_selected_bright_off)
                }else{
                    holder.tvName.setBackgroundResource(R.drawable.bg_color_selected_bright_on)
                }
            }else{
                // Resource 0 clears the background, so a recycled holder does not keep a selection
                // it showed before.
                holder.tvName.setBackgroundResource(0)
            }

            // When bright is 0, both the text and the disclaimer tint use color_bright_off. Any
            // other value uses color_bright_on.
            if( model.color!!.bright == 0 ){
                holder.tvName.setTextColor(
                    ContextCompat.getColor( holder.tvName.context, R.color.color_bright_off )
                )

                if(preparatorDisclaimer){
                    holder.ivDisclaimer
                        .setColorFilter(
                            ContextCompat.getColor( holder.tvName.context, R.color.color_bright_off ))
                }
            }else{
                holder.tvName.setTextColor(
                    ContextCompat.getColor( holder.tvName.context, R.color.color_bright_on )
                )
                if(preparatorDisclaimer){
                    holder.ivDisclaimer
                        .setColorFilter(ContextCompat.getColor(holder.tvName.context, R.color.color_bright_on))
                }
            }


            //Set background color
            val color = model.color!!.hex.parseHex()
            // The hex string is turned into a color int by parseHex before it is applied.
            holder.layoutColor.setBackgroundColor( color )
        }
    }

    override fun getItemCount() = list.size
}
