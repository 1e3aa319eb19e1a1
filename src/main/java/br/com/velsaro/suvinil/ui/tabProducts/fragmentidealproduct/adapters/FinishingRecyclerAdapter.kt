/*
 * Lists Finishing entries as tappable rows showing each title, and passes the tapped Finishing to
 * the listener given at construction. Rows are inflated in onCreateViewHolder, then filled and
 * given a click handler in onBindViewHolder. getItemCount takes its count from the array's size.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.Finishing

class FinishingRecyclerAdapter(private var mList: Array<Finishing>, private var onClickFinishingItem: FinishingRecyclerAdapter.OnClickFinishingItem) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_ideal_product_action, parent, false)
        return CellViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is CellViewHolder -> {
                viewHolder.lblTitle.text = mList[position].title

                // Captured per bind, so the handler reports the Finishing at this position even
                // after the row is recycled.
                val item = mList[position]
                viewHolder.layoutAction.setOnClickListener {
                    onClickFinishingItem.onClickFinishingItemListener(item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    private class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lblTitle: TextView = itemView.findViewById(com.melrera.suvinil.R.id.lbl_title)
        val layoutAction: View = itemView.findViewById(com.melrera.suvinil.R.id.layout_action)
    }

    interface OnClickFinishingItem {
        /**
         * The argument is non-null here, since elements of Array<Finishing> cannot be null.
         */
        fun onClickFinishingItemListener(finishing: Finishing)
    }
}
