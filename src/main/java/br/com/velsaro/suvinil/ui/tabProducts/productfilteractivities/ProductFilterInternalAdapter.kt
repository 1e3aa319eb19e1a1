/*
 * Shows each item as a row with its name and a checkbox, and tracks the checked items in
 * selectedList, the list passed in by the caller. Tapping a row flips the box and the bind
 * callback adds or removes that item. Binding reads membership again, so reused rows show the
 * right state. clear empties the selection and redraws every row.
 */
package br.com.velsaro.suvinil.ui.tabProducts.productfilteractivities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ItemModel

import kotlinx.android.synthetic.main.row_filter.view.*

class ProductFilterInternalAdapter(
    val list: List<ItemModel>?,
    val selectedList: ArrayList<ItemModel> = ArrayList()
) : RecyclerView.Adapter<ProductFilterInternalAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context).inflate(R.layout.row_filter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(
            list!![position],
            selectedList.contains(list[position])){m,v->
            if (v) {
                // The guard keeps an item from being added twice.
                if (!selectedList.contains(m)) selectedList.add(m)
            } else {
                if (selectedList.contains(m)) selectedList.remove(m)
            }
        }
    }

    override fun getItemCount() = list!!.size
    fun clear() {
        selectedList.clear()
        notifyDataSetChanged()
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            m: ItemModel,
            b: Boolean,
            listener: (ItemModel, Boolean) -> Unit
        ) {
            itemView.tv_name.text = m.name
            itemView.cb_type.isChecked = b
            // The click is on the whole row, not the checkbox, so the box state is flipped by hand
            // before it is reported.
            itemView.row_palet_filter.setOnClickListener {
                val checked = !itemView.cb_type.isChecked
                itemView.cb_type.isChecked = checked
                listener(m, checked)
            }
        }
    }
}
