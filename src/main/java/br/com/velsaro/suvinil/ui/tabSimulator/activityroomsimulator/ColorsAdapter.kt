/*
 * Lists color swatches, painting each row from its color's hex and highlighting the row whose id
 * matches the current color. setColors replaces the list and setCurrentColor changes the
 * selection, and both redraw every row through notifyDataSetChanged. A tap passes the row's
 * ColorModel to the optional Listener, and the adapter never changes mCurrentColor itself, so the
 * listener must call setCurrentColor for the highlight to move. Item ids come from ColorModel.id,
 * so the list keeps stable ids.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activityroomsimulator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex

class ColorsAdapter(
    private val mContext: Context,
    private val mListener: Listener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mColors: List<ColorModel>? = emptyList()


    private var mCurrentColor: ColorModel? = null

    interface Listener {
        fun onColorSelect(color: ColorModel)
    }

    init {
        // Stable ids must be declared before an observer is registered, which is why this is done
        // at construction; getItemId supplies the values.
        setHasStableIds(true)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewLayout: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_color, parent, false)
        return ItemViewHolder(viewLayout)
    }

    override fun getItemCount(): Int {
        return if (mColors != null) mColors!!.size else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val color: ColorModel? = if (mColors != null) mColors!![i] else null
        val holder = viewHolder as ItemViewHolder

        // Rebranding colors, like a null entry, show an empty label instead of a name.
        if (color != null && !color.isRebrandingColor) {
            holder.mNameTextView.text = color.name
        } else {
            holder.mNameTextView.text = ""
        }

        // The selection matches by id rather than by reference, so a new ColorModel with the same
        // id still highlights. A bright value of 0 picks the "off" drawable and text color, and
        // any other value picks "on".
        if (mCurrentColor?.id == color?.id) {
            if (color != null && color.bright == 0)
                holder.mNameTextView.setBackgroundResource(R.drawable.bg_color_selected_bright_off)
            else
                holder.mNameTextView.setBackgroundResource(R.drawable.bg_color_selected_bright_on)
        } else {
            // Setting 0 clears a highlight that a recycled view may still carry from an earlier
            // row.
            holder.mNameTextView.setBackgroundResource(0)
        }

        if (color != null && color.bright == 0)
            holder.mNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_off))
        else
            holder.mNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bright_on))

        if (color != null) {
            // With a null hex the background is not set here, so the view keeps whatever
            // background it already had.
            color.hex?.let {
                val colorHex = parseHex(it)
                holder.mView.setBackgroundColor(colorHex)
            }
        }
        holder.mView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                if (color != null && mListener != null) {
                    mListener.onColorSelect(color)
                }
            }
        })
    }

    override fun getItemId(i: Int): Long {
        // A missing id or an index outside the list gives 0.
        return mColors?.getOrNull(i)?.id?.toLong() ?: 0
    }

    fun setCurrentColor(color: ColorModel?) {
        mCurrentColor = color
        notifyDataSetChanged()
    }

    fun getCurrentColor(): ColorModel? {
        return mCurrentColor
    }

    fun setColors(colors: List<ColorModel>) {
        mColors = colors
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var mNameTextView: TextView = mView.findViewById(com.melrera.suvinil.R.id.tv_name)
    }
}
