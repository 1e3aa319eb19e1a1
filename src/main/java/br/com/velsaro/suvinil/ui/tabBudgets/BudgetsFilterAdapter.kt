/*
 * Shows budgets in a RecyclerView, one row per BudgetsModel in the list passed in, each row
 * inflated from item_budgets and filled by ViewHolder.bindView with the client name, labor value
 * and formatted date. Tapping a row opens BudgetDetailsActivity with that budget's id and the
 * whole product list given to the adapter. The adapter keeps a reference to the list it received
 * rather than a copy, so clearAll empties the caller's list as well.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.utils.extensions.getDate

import java.util.ArrayList

class BudgetsFilterAdapter(
    private val context: Context,
    private val list: ArrayList<BudgetsModel>,
    private val allProducts: ArrayList<ProductModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_budgets, parent, false)
        // onBindViewHolder casts back to this ViewHolder, so this must remain the only holder type
        // created.
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position comes from RecyclerView and stays within 0 until list.size, because
        // getItemCount reports that size.
        val item = list[position]
        (holder as ViewHolder).bindView(context, item, allProducts)
    }

    fun clearAll() {
        list.clear()
        // Without this call, RecyclerView would keep showing the old rows even though getItemCount
        // now returns 0.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up again on every bind because the holder does not cache them.
         */
        fun bindView(context: Context, item: BudgetsModel, allProducts: ArrayList<ProductModel>) {

            val rlParent = itemView.findViewById<RelativeLayout>(R.id.budget_item)
            val tvName = itemView.findViewById<TextView>(R.id.tv_budget_name)

            val tvPrice = itemView.findViewById<TextView>(R.id.tv_budget_price)
            val tvDate = itemView.findViewById<TextView>(R.id.tv_budget_date)

            tvName.text = item.client_name
            // No number formatting is done here; the text after "R$ " is just the string form of
            // labor_value.
            tvPrice.text = "R$ ${item.labor_value}"
            // budget_date must be non-null, or binding this row throws a NullPointerException.
            tvDate.text = item.budget_date!!.getDate()

            // The listener captures this row's item, so id_budget must be non-null when the row is
            // tapped.
            rlParent.setOnClickListener {
                context.startActivity(
                    BudgetDetailsActivity.newIntent(
                        item.id_budget!!,
                        allProducts
                    )
                )
            }
        }
    }
}
