/*
 * Shows budgets in a list with sticky headers, grouped under month names. setBudgets must run
 * first: it splits the budget list into sections. The count and bind overrides read those sections
 * to lay out one header for each section, followed by that section's rows. Each row shows the
 * client name, a price, and a formatted date. Tapping a row opens the budget's detail screen with
 * the full product list.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.zakariya.stickyheaders.SectioningAdapter

class BudgetsAdapter(val context: Context, private val allProducts: ArrayList<ProductModel>) : SectioningAdapter() {

    private var budgetsList: List<BudgetsModel>? = null
    /**
     * Every count and bind override reads this list, so it must be rebuilt whenever the budgets
     * change.
     */
    private var sections = ArrayList<Section>()

    inner class Section {
        internal var name: String? = null
        internal var budgetsList: ArrayList<BudgetsModel> = ArrayList()
    }

    // Groups consecutive budgets into sections named after their month
    fun setBudgets(budgetsList: List<BudgetsModel>) {
        this.budgetsList = budgetsList
        sections.clear()
        var size: Section? = null
        // Calendar.MONTH is zero-based; returnMonthName adds one before choosing a name.
        val currentMonth: String = returnMonthName(Calendar.getInstance(TimeZone.getDefault())[Calendar.MONTH])
        val currentYear: Int = Calendar.getInstance(TimeZone.getDefault())[Calendar.YEAR]
        var currentMonthToCompare: String?
        var lastMonth: String? = null

        for (index in budgetsList) {
            // A null budget_date gives month 0, so it falls under "Janeiro". Its year is null, so
            // it never gets the current-month label.
            currentMonthToCompare = returnMonthName(getMonth(index.budget_date))

            // Both the month and the year are compared, so only the current month of the current
            // year gets this label.
            if (currentMonthToCompare == currentMonth && getYear(index.budget_date) == currentYear)
                currentMonthToCompare = "Último mês"

            // Names are compared only with the previous budget's name. If a month appears again
            // after a different one, it opens a second section with the same header. For example,
            // with the current month being March, dates in March, March and February of this year
            // give two sections: "Último mês" with two rows, then "Fevereiro" with one.
            if (currentMonthToCompare !== lastMonth) {
                if (size != null)
                    sections.add(size)
                size = Section()
                size.name = currentMonthToCompare
                lastMonth = currentMonthToCompare
            }

            // size is always set at this point, because the first budget always starts a section.
            size?.budgetsList?.add(index)
        }

        // The last open section is only added after the loop. An empty list leaves no sections.
        if (size != null)
            sections.add(size)
        notifyAllSectionsDataSetChanged()
    }

    override fun getNumberOfSections(): Int {
        return sections.size
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return sections[sectionIndex].budgetsList.size
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return true
    }

    override fun doesSectionHaveFooter(sectionIndex: Int): Boolean {
        return false
    }

    /**
     * Returns a blank full-width view, so the ghost header has no content of its own.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup?): SectioningAdapter.GhostHeaderViewHolder {
        val context = parent!!.context
        val v = View(context)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectioningAdapter.GhostHeaderViewHolder(v)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_budgets, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, headerType: Int): HeaderViewHolder {
        val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_budgets_header, parent, false)
        return HeaderViewHolder(itemView)
    }

    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder?, sectionIndex: Int, itemIndex: Int, itemType: Int) {
        val item = sections[sectionIndex].budgetsList[itemIndex]
        val holder = viewHolder as ItemViewHolder
        holder.tvBudgetName.text = item.client_name
        holder.tvBudgetPrice.text = String.format("R$ %s", item.labor_value)
        // Grouping tolerated a null date, but binding does not: the !! here throws if budget_date
        // is null.
        holder.tvBudgetDate.text = getDate(item.budget_date!!)

        holder.budgetItem.setOnClickListener {
            // Uses the adapter's context, not the row's, to start the detail screen, passing the
            // required budget id.
            context.startActivity(BudgetDetailsActivity.newIntent(item.id_budget!!, allProducts))
        }
    }

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder?, sectionIndex: Int, headerType: Int) {
        val items = sections[sectionIndex]
        (viewHolder as HeaderViewHolder).tvHeader.text = items.name
    }

    /**
     * Reads the milliseconds in the default time zone and renders them as two-digit day, two-digit
     * month and four-digit year, separated by slashes.
     */
    private fun getDate(time: Long): String {
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.timeInMillis = time
        return DateFormat.format("dd/MM/yyyy", cal).toString()
    }

    private fun getMonth(items: Long?): Int {
        var month = 0
        if (items != null) {
            val cal = Calendar.getInstance()
            cal.timeInMillis = items
            month = cal[Calendar.MONTH]
        }
        return month
    }

    private fun getYear(items: Long?): Int? {
        if (items == null) return null
        val cal = Calendar.getInstance()
        cal.timeInMillis = items
        return cal[Calendar.YEAR]
    }

    private fun returnMonthName(month: Int): String {
        // Shifts the zero-based month to 1–12. Any value outside that range gets "Vázio".
        return when (month + 1) {
            1 -> "Janeiro"
            2 -> "Fevereiro"
            3 -> "Março"
            4 -> "Abril"
            5 -> "Maio"
            6 -> "Junho"
            7 -> "Julho"
            8 -> "Agosto"
            9 -> "Setembro"
            10 -> "Outubro"
            11 -> "Novembro"
            12 -> "Dezembro"
            else -> "Vázio"
        }
    }

    /**
     * Finds the row's views once, when the holder is built, so binding only sets their text and
     * click listener.
     */
    class ItemViewHolder(itemView: View) : SectioningAdapter.ItemViewHolder(itemView) {
        internal var budgetItem: RelativeLayout = itemView.findViewById<View>(com.melrera.suvinil.R.id.budget_item) as RelativeLayout
        internal var tvBudgetName: TextView = itemView.findViewById<View>(com.melrera.suvinil.R.id.tv_budget_name) as TextView
        internal var tvBudgetPrice: TextView = itemView.findViewById<View>(com.melrera.suvinil.R.id.tv_budget_price) as TextView
        internal var tvBudgetDate: TextView = itemView.findViewById<View>(com.melrera.suvinil.R.id.tv_budget_date) as TextView
    }

    class HeaderViewHolder(itemView: View) : SectioningAdapter.HeaderViewHolder(itemView) {
        internal var tvHeader: TextView = itemView.findViewById<View>(R.id.tv_header) as TextView
    }
}
