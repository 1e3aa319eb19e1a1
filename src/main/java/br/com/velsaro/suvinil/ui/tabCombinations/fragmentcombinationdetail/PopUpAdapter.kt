/*
 * Shows PopUp actions as a column of text buttons in a RecyclerView, and a click on a button
 * passes its PopUp to the click listener. The adapter sorts each position into first, last or
 * middle. The holder picks the button background from that, so the ends of the list can use their
 * own drawables.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.PopUp

/**
 * The context given here, not the parent's, is the one used to load the button font.
 */
class PopUpAdapter(private var context: Context, private var items: ArrayList<PopUp>, private val clickListener: (PopUp) -> Unit) : RecyclerView.Adapter<PopUpAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_popup, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * With 3 items, positions 0, 1 and 2 map to 0, 1 and 2. With a single item, position 0 matches
     * the first branch, so it gets the first background, not the last.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(
                context,
                items[position],
                // 0 = first item, 2 = last item, 1 = any other
                when (position) {
                    0 -> 0
                    items.size - 1 -> 2
                    else -> 1
                },
                clickListener)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is read once when the holder is created, before any bind swaps the background. A
         * holder recycled from an end row can then get the original back.
         */
        private val defaultBackground = itemView.findViewById<TextView>(R.id.bt_action).background

        fun bindView(context: Context, item: PopUp, elementPos: Int, clickListener: (PopUp) -> Unit) {
            val btnActions = itemView.findViewById<TextView>(R.id.bt_action)
            // Middle rows (elementPos 1) get the layout's original background back.
            if (elementPos == 1) {
                btnActions.background = defaultBackground
            }
            if (elementPos == 0) {
                btnActions.setBackgroundResource(R.drawable.bg_popup_first)
            }
            if (elementPos == 2) {
                btnActions.setBackgroundResource(R.drawable.bg_popup_last)
            }
            // The font is loaded on every bind through ResourcesCompat, which also works below the
            // API level that has native font resources.
            btnActions.typeface = ResourcesCompat.getFont(context, R.font.suvinilsans_book)
            btnActions.text = item.name
            btnActions.setOnClickListener { clickListener(item) }
        }
    }
}
