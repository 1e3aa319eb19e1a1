/*
 * Turns a list of ColorHueModel into fixed-size color cards for a grid. Each card's width is
 * maxWidth split evenly over COLUMNS, and its height is a fixed share of that width. The name sits
 * at the bottom center, and the background comes from the model's hex value. Taps go to
 * ColorListener with the model at the holder's current position. VH keeps the found views and the
 * name's original text colors so rebinding can restore them.
 */
package br.com.velsaro.suvinil.ui.tabColors.fragmentcolorshue

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import kotlinx.android.synthetic.main.row_color_hue.view.*

class FamilyAdapter(
    private var context: Context,
    private var list: List<ColorHueModel>?,
    private var COLUMNS: Int,
    private var maxWidth: Int = 0,
    internal var mListener: ColorListener?
) : RecyclerView.Adapter<FamilyAdapter.VH>() {

    interface ColorListener {
        fun onColorClick(color: ColorHueModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_color_hue, parent, false)

        val lp = v.layoutParams
        // With maxWidth 1048 and 3 columns, cells are 349 px wide, and the height 349 × 0.83
        // truncates to 289.
        lp.width = maxWidth / COLUMNS
        lp.height =  (lp.width * 0.83F).toInt()

        v.layoutParams = lp

        val vh = VH(v)

        vh.itemView.setOnClickListener {
            if (mListener != null) {
                // adapterPosition is read at tap time, so a recycled holder reports the item it
                // shows now.
                val model:ColorHueModel = list!![vh.adapterPosition]
                mListener!!.onColorClick(model)
            }
        }


        val tv = vh.itemView.tv_name
        val lpTv = tv.layoutParams
        lpTv.width = ViewGroup.LayoutParams.MATCH_PARENT
        lpTv.height = ViewGroup.LayoutParams.MATCH_PARENT
        tv.layoutParams = lpTv
        tv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

        return vh
    }

    override fun onBindViewHolder(holder: VH, pos: Int) {
        val model = list!![pos]
        holder.tvName.text = model.name
        // The first two items get black text. Every other position restores the colors saved in
        // VH, because holders are reused and would otherwise keep the black.
        if (pos == 0 || pos == 1) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.black))
        } else {
            holder.tvName.setTextColor(holder.defaultTextColors)
        }
        val color = model.hex.parseHex()
        holder.layoutColor.setCardBackgroundColor(color)
    }

    override fun getItemCount(): Int {
        // A null list gives zero items, so the grid is empty.
        return list?.size ?: 0
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layoutColor: CardView = itemView.findViewById(com.melrera.suvinil.R.id.ivLayoutColor)
        var tvName: TextView = itemView.findViewById<View>(com.melrera.suvinil.R.id.tv_name) as TextView
        val defaultTextColors = tvName.textColors
    }
}
