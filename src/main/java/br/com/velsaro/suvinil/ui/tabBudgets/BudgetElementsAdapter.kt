/*
 * Shows a list of budget elements as rows with a checkbox and, depending on the element's type,
 * either nothing more, a quantity stepper, one value field or two value fields. The adapter holds
 * the elements and a list of saved entries; on each bind it finds the saved entry for the element
 * and passes both to the ViewHolder. The ViewHolder resets the row, wires the listeners for the
 * element's type, restores the checked state and saved values, then shows validation errors.
 * Checkbox, stepper and text changes go back to the caller through the three callbacks; rows are
 * added with updateList and removed with clearAll.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.utils.extensions.afterTextChanged
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

import java.util.ArrayList

/**
 * The list is mutated in place by clearAll and insertItem, so the caller's list reference sees the
 * same changes. The three callbacks default to no-ops, so callers can pass only the ones they
 * need.
 */
class BudgetElementsAdapter(
        val context: Context,
        val list: ArrayList<BudgetsElementsModel>,
        private val itemList: ArrayList<BudgetValidModel>,
        private val module_id: Int,
        private val checkListener: (BudgetsElementsModel, quantity: Int?, position: Int, isChecked: Boolean) -> Unit = { _, _, _, _ -> },
        private val clickListener: (model: BudgetsElementsModel, quantity: Int) -> Unit = { _, _ -> },
        private val textChangedListener: (model: BudgetsElementsModel, editText1: EditText, editText2: EditText) -> Unit = { _, _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_budget_list,
                        parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Scans every saved entry and keeps the last match, so duplicates resolve to the later one.
    // Module 6 matches on id_product and every other module matches on id_element. With no match,
    // an empty BudgetValidModel is passed, which leaves the checkbox unchecked in configureView.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list[position]
        var budgetInfo = BudgetValidModel()
        if (itemList.size > 0) {
            for (item in itemList) {
                if (module_id != 6) {
                    if (item.id_element == model.id_elements) {
                        budgetInfo = item
                    }
                } else {
                    if (item.id_product == model.id_product) {
                        budgetInfo = item
                    }
                }
            }
        }
        (holder as ViewHolder).bindView(context, model, budgetInfo, module_id, checkListener, clickListener, textChangedListener)
    }

    // Uses a full data-set refresh because every row is removed at once.
    fun clearAll() {
        list.clear()
        notifyDataSetChanged()
    }

    fun updateList(budgetsElements: BudgetsElementsModel) {
        insertItem(budgetsElements)
    }

    // The new element is at the end, so after the add its index is itemCount - 1. For example, a
    // list of 3 grows to 4 and position 3 is notified.
    private fun insertItem(budgetsElements: BudgetsElementsModel) {
        list.add(budgetsElements)
        notifyItemInserted(itemCount - 1)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // The field watchers stay on a recycled view, so they report to the element bound now.
        private lateinit var boundItem: BudgetsElementsModel

        fun bindView(context: Context, item: BudgetsElementsModel, budgetsValid: BudgetValidModel, module_id: Int, checkListener: (BudgetsElementsModel, quantity: Int?, position: Int, isChecked: Boolean) -> Unit, clickListener: (model: BudgetsElementsModel, quantity: Int) -> Unit, textChangedListener: (model: BudgetsElementsModel, editText1: EditText, editText2: EditText) -> Unit) {

            // Must be set before configureView, because the watchers attached there read boundItem
            // when they fire.
            boundItem = item
            configureErrorMessages(itemView)
            configureView(context, itemView, item, budgetsValid, module_id, checkListener, clickListener, textChangedListener)
        }

        /**
         * Sets the error text on all three input layouts on every bind; whether it shows is
         * decided later by isErrorEnabled.
         */
        private fun configureErrorMessages(itemView: View) {
            val ilBlock1: CustomInputLayout = itemView.findViewById(R.id.ilblock1)
            ilBlock1.setError("Informe o valor")

            val ilBlock2: CustomInputLayout = itemView.findViewById(R.id.ilblock2)
            ilBlock2.setError("Informe o valor")

            val ilBlock3: CustomInputLayout = itemView.findViewById(R.id.ilblock3)
            ilBlock3.setError("Informe o valor")
        }

        private fun configureView(context: Context, itemView: View, item: BudgetsElementsModel, budgetsValid: BudgetValidModel, module_id: Int, checkListener: (BudgetsElementsModel, quantity: Int?, position: Int, isChecked: Boolean) -> Unit, clickListener: (model: BudgetsElementsModel, quantity: Int) -> Unit, textChangedListener: (model: BudgetsElementsModel, editText1: EditText, editText2: EditText) -> Unit) {
            // Captured by the stepper and checkbox closures of this bind, so each bind starts the
            // counter at 1 unless a saved value replaces it below.
            var quantity = 1

            // Layouts
            val cbElement: CheckBox = itemView.findViewById(R.id.cb_element)
            val ilBlock1: CustomInputLayout = itemView.findViewById(R.id.ilblock1)
            val btnBlock1Less: Button = itemView.findViewById(R.id.btn_block1_less)
            val tvBlock1Qtd: TextView = itemView.findViewById(R.id.tv_block1_qtd)
            val btnBlock1Plus: Button = itemView.findViewById(R.id.btn_block1_plus)
            val ilBlock2: CustomInputLayout = itemView.findViewById(R.id.ilblock2)
            val edtBlock2: EditText = itemView.findViewById(R.id.edt_block2)
            val ilBlock3: CustomInputLayout = itemView.findViewById(R.id.ilblock3)
            val edtBlock3: EditText = itemView.findViewById(R.id.edt_block3)

            // Configuração inicial
            enableButtons(itemView, false)

            cbElement.typeface = ResourcesCompat.getFont(context, R.font.suvinilsans_book)
            cbElement.text = item.element_description.toString()

            val itemBudget = budgetsValid.item

            // setOnCheckedChangeListener replaces the listener left by an earlier bind of this
            // view, so only the current element's callbacks fire.
            when (item.id_type) {
                1 -> {
                    ilBlock1.gone()

                    ilBlock2.gone()
                    ilBlock3.gone()

                    cbElement.setOnCheckedChangeListener { _, isChecked ->
                        if (!isChecked) {
                            ilBlock1.isErrorEnabled = false
                        }

                        // Type 1 has no quantity, so null is reported along with the adapter
                        // position.
                        checkListener.invoke(item, null, adapterPosition, isChecked)
                    }
                }
                2 -> { // Quantidade
                    ilBlock1.visible()

                    tvBlock1Qtd.text = quantity.toString()

                    if (itemBudget?.element_value == null) {
                        enableButtons(itemView, false)
                    }

                    cbElement.setOnCheckedChangeListener { _, isChecked ->
                        val value = itemBudget?.element_value?.toInt()
                        checkListener.invoke(item, value, adapterPosition, isChecked)
                        if (isChecked) {
                            enableButtons(itemView, true)
                        } else {
                            ilBlock1.isErrorEnabled = false
                            enableButtons(itemView, false)
                            quantity = 1
                            tvBlock1Qtd.text = "1"
                        }
                    }

                    // The count never goes below 1: pressing minus at 1 shows the error and still
                    // reports 1. From 3, a press gives 2 and reports 2.
                    btnBlock1Less.setOnClickListener {
                        if (quantity > 1) {
                            quantity--
                            tvBlock1Qtd.text = quantity.toString()
                            ilBlock1.isErrorEnabled = false
                        } else {
                            ilBlock1.isErrorEnabled = true
                        }

                        clickListener.invoke(item, quantity)
                    }

                    // No upper limit; each press adds one, clears the error and reports the new
                    // count.
                    btnBlock1Plus.setOnClickListener {
                        quantity++
                        tvBlock1Qtd.text = quantity.toString()
                        ilBlock1.isErrorEnabled = false

                        clickListener.invoke(item, quantity)
                    }

                    ilBlock2.gone()
                    ilBlock3.gone()
                }
                3 -> { // Valor
                    ilBlock1.gone()
                    edtBlock3.hint = item.value_description

                    // Shows the value field when a saved value exists, even before the checked
                    // state is restored.
                    if (itemBudget?.element_value != null) {
                        ilBlock3.visible()
                    }

                    ilBlock2.gone()

                    cbElement.setOnCheckedChangeListener { _, isChecked ->
                        checkListener.invoke(item, null, adapterPosition, isChecked)

                        if (isChecked) {
                            ilBlock3.visible()
                        } else {
                            ilBlock3.isErrorEnabled = false
                            ilBlock3.gone()
                            // Clearing the text on uncheck triggers any text watcher already
                            // attached, which flags the empty field.
                            edtBlock3.text.clear()
                        }

                        // The watcher is attached when the checkbox changes, so the field reports
                        // edits only after a check change on this view. It passes boundItem rather
                        // than item so it reports the element bound now.
                        edtBlock3.afterTextChanged {
                            if (it.isNotEmpty()) {
                                ilBlock3.isErrorEnabled = false
                            } else {
                                ilBlock3.isErrorEnabled = true
                            }

                            textChangedListener.invoke(boundItem, edtBlock3, edtBlock2)
                        }
                    }
                }
                4 -> {
                    ilBlock1.gone()
                    edtBlock3.hint = item.value_description
                    edtBlock2.hint = item.value2_description

                    // Each of the two fields is shown on its own when its saved value exists.
                    if (itemBudget?.element_value2 != null) {
                        ilBlock2.visible()
                    }

                    if (itemBudget?.element_value != null) {
                        ilBlock3.visible()
                    }

                    cbElement.setOnCheckedChangeListener { _, isChecked ->
                        checkListener.invoke(item, null, adapterPosition, isChecked)

                        if (isChecked) {
                            ilBlock2.visible()
                            ilBlock3.visible()

                            // On check, both fields are refilled from the saved entry, so
                            // unchecking then checking brings the stored values back rather than
                            // leaving the fields empty.
                            if (itemBudget?.element_value != null) {
                                edtBlock3.setText(itemBudget.element_value)
                            }

                            if (itemBudget?.element_value2 != null) {
                                edtBlock2.setText(itemBudget.element_value2)
                            }
                        } else {
                            ilBlock2.isErrorEnabled = false
                            ilBlock2.gone()
                            edtBlock2.text.clear()

                            ilBlock3.isErrorEnabled = false
                            ilBlock3.gone()
                            edtBlock3.text.clear()
                        }

                        // Both watchers send both fields to the callback, value field first, so
                        // the caller always gets the pair whichever one changed.
                        edtBlock2.afterTextChanged {
                            if (it.isNotEmpty()) {
                                ilBlock2.isErrorEnabled = false
                            } else {
                                ilBlock2.isErrorEnabled = true
                            }

                            textChangedListener.invoke(boundItem, edtBlock3, edtBlock2)
                        }

                        edtBlock3.afterTextChanged {
                            if (it.isNotEmpty()) {
                                ilBlock3.isErrorEnabled = false
                            } else {
                                ilBlock3.isErrorEnabled = true
                            }

                            textChangedListener.invoke(boundItem, edtBlock3, edtBlock2)
                        }
                    }
                }
            }

            // The listeners above are already attached, so setting the checked state here runs the
            // new listener whenever it differs from the view's current state. The checked state
            // comes from whether the saved entry has the id that onBindViewHolder matched on.
            if (module_id != 6){
                cbElement.isChecked = itemBudget?.id_element != null
            } else {
                cbElement.isChecked = itemBudget?.id_product != null
            }

            // Saved values are only written back to the fields when the row ends up checked.
            if (cbElement.isChecked) {
                if (itemBudget?.element_value != null) {
                    if (item.id_type == 2) {
                        enableButtons(itemView, true)
                        // For example, a saved value of 4 shows "4" and sets quantity to 4, so the
                        // next plus gives 5.
                        tvBlock1Qtd.text = itemBudget.element_value.toString()
                        quantity = itemBudget.element_value!!.toInt()
                    }
                    if (item.id_type == 3) {
                        // Type 4 is left out here, since its fields are refilled by the checkbox
                        // listener and the element_value2 step below.
                        edtBlock3.setText(itemBudget.element_value.toString())
                    }
                }
                if (itemBudget?.element_value2 != null) {
                    edtBlock2.setText(itemBudget.element_value2.toString())
                }
            }

            // Uses the saved entry's id_type, not the element's. A null valid flag leaves the
            // error states as they are.
            if (budgetsValid.valid != null) {
                if (!budgetsValid.valid!!) {
                    when(budgetsValid.id_type) {
                        2 -> {
                            ilBlock1.isErrorEnabled = true
                            enableButtons(itemView, true)
                        }
                        3 -> {
                            ilBlock3.isErrorEnabled = true
                        }
                        4 -> {
                            // Type 4 only flags the fields that are still empty, so a filled field
                            // keeps no error.
                            if (edtBlock2.text.toString().isEmpty()) {
                                ilBlock2.isErrorEnabled = true
                            }

                            if (edtBlock3.text.toString().isEmpty()) {
                                ilBlock3.isErrorEnabled = true
                            }

                        }
                    }
                } else {
                    when(budgetsValid.id_type) {
                        2 -> {
                            ilBlock1.isErrorEnabled = false
                        }
                        3 -> {
                            ilBlock3.isErrorEnabled = false
                        }
                        4 -> {
                            // Only clears errors on fields that have text; an empty field keeps
                            // any error it already shows.
                            if (edtBlock2.text.toString().isNotEmpty()) {
                                ilBlock2.isErrorEnabled = false
                            }

                            if (edtBlock3.text.toString().isNotEmpty()) {
                                ilBlock3.isErrorEnabled = false
                            }
                        }
                    }
                }
            }
        }

        /**
         * Looks the views up again on each call, so it can be called before the references in
         * configureView exist and works on any row view.
         */
        private fun enableButtons(itemView: View, isEnabled: Boolean) {
            // Layouts
            val tvBlock1: TextView = itemView.findViewById(R.id.tv_block_1)
            tvBlock1.enable(isEnabled)

            val tvBlock1Qtd: TextView = itemView.findViewById(R.id.tv_block1_qtd)
            tvBlock1Qtd.enable(isEnabled)

            val btnBlock1Less: Button = itemView.findViewById(R.id.btn_block1_less)
            btnBlock1Less.enable(isEnabled)

            val btnBlock1Plus: Button = itemView.findViewById(R.id.btn_block1_plus)
            btnBlock1Plus.enable(isEnabled)
        }
    }
}
