/*
 * Lists items of any type that implements Surfacable as tappable rows. Each row shows the item's
 * name, and a tap passes the item to the listener given at construction. The row count comes from
 * mList, and bind sets the title and attaches the click handler to the row's action layout.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import kotlinx.android.synthetic.main.row_ideal_product_action.view.*

class PaintingStepsAdapter<T: PaintingStepsAdapter.Surfacable>(private var mList: List<T>, var listenerClick: (Surfacable) -> Unit) : RecyclerView.Adapter<PaintingStepsAdapter<T>.CellViewHolder>() {

    inner class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(surfacable: Surfacable) {
            itemView.lbl_title.text = surfacable.getNameObject()
            // The handler is set again on every bind, so a recycled holder reports the item it
            // shows now, not the one it held before.
            itemView.layout_action.setOnClickListener {
                listenerClick(surfacable)
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CellViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.row_ideal_product_action, viewGroup, false)
        return CellViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(viewHolder: CellViewHolder, position: Int) {
        viewHolder.bind(mList[position])
    }


    // Row contract: getNameObject supplies the label, and getIDObject may return null and is not
    // read by this adapter.
    interface Surfacable{
        fun getIDObject(): Int?
        fun getNameObject(): String
    }

}
