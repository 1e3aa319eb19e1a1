/*
 * Shows a list of ApplicationChildModel entries as tappable rows, one per item, each showing the
 * item's name and reporting the tapped item to the listener given at construction.
 * onCreateViewHolder inflates the shared row layout, onBindViewHolder fills the title and attaches
 * the click handler, and getItemCount sizes the adapter from the same list that binding indexes,
 * so every bound position is in range.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ApplicationChildModel

class ActionTypeRecyclerAdapter(private var mList: List<ApplicationChildModel>, private var onClickActionTypeItem: OnClickActionTypeItem) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_ideal_product_action, parent, false)
        return CellViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is CellViewHolder -> {
                viewHolder.lblTitle.text = mList[position].name

                // The item is captured at bind time; a recycled row gets a new listener on each
                // rebind, so a tap reports the item bound last.
                val item = mList[position]
                viewHolder.layoutAction.setOnClickListener {
                    onClickActionTypeItem.onClickItemListener(item)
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

    interface OnClickActionTypeItem {
        fun onClickItemListener(applicationChild: ApplicationChildModel?)
    }
}
