/*
 * Shows calculator tint entries in a RecyclerView, with one of three row layouts chosen from each
 * item's viewType field. The caller owns the ArrayList passed in, and this adapter changes it in
 * place through clearAll, updateList and removeItem, sending the matching notify call each time so
 * the view stays in step. Rows are only added or removed at the end of the list.
 */
package br.com.velsaro.suvinil.ui.tabProducts.activitycalculator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.CalculatorTint
import br.com.velsaro.suvinil.utils.Constants

class CalculatorAdapter(val list: ArrayList<CalculatorTint>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // -1: empty cell, 0: plus sign, anything else: tint element
    override fun getItemViewType(position: Int): Int {
        // Any value other than TINT_EMPTY or TINT_PLUS becomes TINT_ELEMENT, so the holder casts
        // in onBindViewHolder only ever see three types.
        return if (list[position].viewType == Constants.TINT_EMPTY) {
            Constants.TINT_EMPTY
        } else if (list[position].viewType == Constants.TINT_PLUS) {
            Constants.TINT_PLUS
        } else {
            Constants.TINT_ELEMENT
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context
        val inflater = LayoutInflater.from(context)

        return when(viewType) {
            Constants.TINT_EMPTY -> {
                EmptyHolder(inflater.inflate(R.layout.item_calculator_empty, parent, false))
            }
            Constants.TINT_PLUS -> {
                PlusHolder(inflater.inflate(R.layout.item_calculator_plus, parent, false))
            }
            else -> {
                ViewHolder(inflater.inflate(R.layout.item_calculator_element, parent, false))
            }

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]

        // The holder's own itemViewType is the type it was created with, so each cast matches the
        // class built in onCreateViewHolder.
        when (holder.itemViewType) {
            Constants.TINT_EMPTY -> {
                (holder as EmptyHolder).bind()
            }
            Constants.TINT_PLUS -> {
                (holder as PlusHolder).bind()
            }
            else -> {
                (holder as ViewHolder).bindView(item)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(item: CalculatorTint) {
            itemView.findViewById<TextView>(R.id.tv_tint_qtd).text =
                item.qtdTints.toString()
            // A litre value of 3.6 shows as "3.6L".
            itemView.findViewById<TextView>(R.id.tv_tint_litre).text =
                String.format("%sL", item.litre.toString())
        }
    }

    class PlusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Nothing to fill in, because these layouts show no item data.
         */
        fun bind() {
        }
    }

    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {

        }
    }

    fun clearAll() {
        list.clear()
        // Every position is gone, so the whole list is redrawn rather than notified item by item.
        notifyDataSetChanged()
    }

    fun updateList(calculatorTint: CalculatorTint) {
        insertItem(calculatorTint)
    }

    private  fun insertItem(calculatorTint: CalculatorTint) {
        list.add(calculatorTint)
        // After the add, the new item sits at size - 1. For example, 3 items grow to 4, and
        // position 3 is notified.
        notifyItemInserted(list.size - 1)
    }

    fun removeItem() {
        // The list must not be empty here, or removeAt(-1) throws.
        list.removeAt(list.size - 1)
        // After the removal, size equals the removed index. For example, 4 items drop to 3, and
        // position 3 is notified.
        notifyItemRemoved(list.size)
    }

}
