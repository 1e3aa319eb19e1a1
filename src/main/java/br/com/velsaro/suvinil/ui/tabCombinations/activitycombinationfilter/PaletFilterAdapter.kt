/*
 * Shows a list of filter names as checkable rows and keeps the names the user ticks in
 * selectedList, which a caller may pass in to share. Each bind sets the checkbox from selectedList
 * and gives VH a callback. A row tap flips the box, and the callback then adds or removes that
 * name.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import kotlinx.android.synthetic.main.row_filter.view.*

class PaletFilterAdapter(
    val list: List<String>?,
    val selectedList: ArrayList<String> = ArrayList()
) : RecyclerView.Adapter<PaletFilterAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_filter, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Rows are recycled, so the checked state must come from selectedList on every bind rather
        // than from the old view.
        holder.bind(list!![position], selectedList.contains(list[position])) { item, isSelected ->
            if (isSelected) {
                // Guards keep each name at most once, so a repeated add or remove changes nothing.
                if (!isSelected(item))
                    selectedList.add(item)
            } else {
                if (isSelected(item))
                    selectedList.remove(item)
            }
        }
    }

    private fun isSelected(item: String): Boolean {
        // The match is exact and case-sensitive, so "Azul" and "azul" count as different names.
        return selectedList.any { it.equals(item, ignoreCase = false) }
    }

    // The non-null assertion throws if list is null.
    override fun getItemCount() = list!!.size

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            item: String,
            isSelected: Boolean,
            listener : (item: String, isSelected : Boolean) -> Unit,
        ) {
            with(itemView) {
                tv_name.text = item
                cb_type.isChecked = isSelected
                row_palet_filter.setOnClickListener {
                    // Toggle the checkbox and report the new state
                    val isCheck = !cb_type.isChecked
                    cb_type.isChecked = isCheck
                    listener.invoke(item, isCheck)
                }
            }
        }
    }

}
