/*
 * Lists color families as rows with checkboxes and keeps selectedFamilyList, a list of family ids,
 * in step with taps. A caller may pass a preselected list, which the adapter changes in place, so
 * the caller can read the current selection from that same list. list must be non-null whenever
 * the count or a bind is requested, or the !! throws.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel

class FamilyFilterAdapter(val list: List<FamilyModel>?, val selectedFamilyList: ArrayList<Int> = ArrayList()) : RecyclerView.Adapter<FamilyFilterAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * b is the initial checked state. Later taps read the checkbox itself, since b is fixed at
         * bind time.
         */
        fun bind(colorHue: FamilyModel, b: Boolean, listener: (hue: Int, selected: Boolean) -> Unit) {
            itemView.findViewById<TextView>(R.id.tv_name).text = colorHue.name
            itemView.findViewById<CheckBox>(R.id.cb_type).isChecked = b

            // The whole row toggles the checkbox, then reports the family id with the new state.
            itemView.findViewById<LinearLayout>(R.id.row_palet_filter).setOnClickListener {
                val isChecked = !itemView.findViewById<CheckBox>(R.id.cb_type).isChecked
                itemView.findViewById<CheckBox>(R.id.cb_type).isChecked = isChecked
                listener.invoke(colorHue.id, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(LayoutInflater.from(parent.context).inflate(R.layout.row_color_filter, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Adds only absent ids and removes only present ones, so ids never repeat. For example,
        // [3, 7] with a tap unchecking 7 becomes [3].
        holder.bind(list!![position], selectedFamilyList.contains(list[position].id)) { hue, selected ->
            if (selected) {
                if (!isSelected(hue)) {
                    selectedFamilyList.add(hue)
                }
            } else {
                if (isSelected(hue)) {
                    // hue is an Int element, so this removes by value, not by index.
                    selectedFamilyList.remove((hue))
                }
            }
        }
    }

    /**
     * A linear scan, with the same result as contains.
     */
    private fun isSelected(el: Int): Boolean {
        selectedFamilyList.forEach {
            if (it == el) {
                return true
            }
        }
        return false
    }

    override fun getItemCount(): Int = list!!.size
}
