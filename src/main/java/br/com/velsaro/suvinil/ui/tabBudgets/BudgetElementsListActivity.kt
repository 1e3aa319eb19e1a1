/*
 * This activity shows the budget elements of one module in a list, lets the user check and fill
 * them in, and returns the checked entries to the caller. newIntent packs the module id, the
 * current selection and optional products into extras, and onResume reads them back, sets the
 * toolbar and asks the view model for the module's elements. The observer maps each result and
 * passes it to updateAdapter, which rebuilds the recycler. Adapter callbacks edit itemsList in
 * place, finding entries through verifyContains, and the OK button runs validateItems, which hands
 * itemsList back under "BUDGETLIST" once every entry passes.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.BudgetsMappers
import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.presentation.budgets.BudgetElementsViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class BudgetElementsListActivity : BaseActivity() {

    private val mViewModel: BudgetElementsViewModel by viewModel()

    /**
     * Replaced in onResume from the "CONST_MODULE" extra; it falls back to -1 when the key is
     * absent.
     */
    private var moduleId: Int? = -1
    private lateinit var listElements: ArrayList<BudgetsElementsModel>
    /**
     * Stays null when the caller passed no products, because onResume checks for the key before
     * reading it.
     */
    private var allProducts: ArrayList<ProductModel>? = null
    private lateinit var itemsList: ArrayList<BudgetValidModel>
    private var mAdapter: BudgetElementsAdapter? = null

    companion object {
        /**
         * The extra keys written here must match the ones read in onResume. The lists are read
         * back there with getSerializable.
         */
        fun newIntent(module: Int, itemsList: ArrayList<BudgetValidModel>, allProducts: ArrayList<ProductModel>?): Intent {
            return Intent(SuvinilApplication.getInstance(), BudgetElementsListActivity::class.java).apply {
                putExtra("CONST_MODULE", module)
                putExtra("MODULE_LIST", itemsList)
                if (allProducts != null) putExtra("PRODUCTS_LIST", allProducts)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budget_list_elements)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)
        // Gives itemsList a value before any extras are read; onResume then replaces it with the
        // list passed in.
        itemsList = ArrayList()
        observeEvents()
        setTransparentStatusBar()
    }

    override fun observeEvents() {
        // Every emitted state is mapped to elements and appended through updateAdapter.
        observeEvent(mViewModel.getElementsByModuleState()) {
            updateAdapter(BudgetsMappers.toArrayListBudgetsElementsModel(it))
        }
    }

    private fun configureToolbar() {
        // Only module ids 1 to 6 have titles; any other value, including the -1 default, leaves
        // the title empty.
        val toolbarTitle = when (moduleId) {
            1 -> resources.getString(R.string.module_title_1)
            2 -> resources.getString(R.string.module_title_2)
            3 -> resources.getString(R.string.module_title_3)
            4 -> resources.getString(R.string.module_title_4)
            5 -> resources.getString(R.string.module_title_5)
            6 -> resources.getString(R.string.module_title_6)
            else -> ""
        }
        findViewById<TextView>(R.id.tv_toolbar_title).apply {
            text = toolbarTitle
        }

        findViewById<RelativeLayout>(R.id.bt_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun configureView() {
        findViewById<TextView>(R.id.bt_budget_element_list_ok).apply {
            setOnClickListener { validateItems() }
        }
    }

    private fun configureRecycler() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvElementList).apply {
            layoutManager = linearLayoutManager
        }

        // The three callbacks handle a row toggled (model, value, position, checked), a single
        // value changed, and two text fields changed. Each looks up the matching entry in
        // itemsList through verifyContains.
        mAdapter = BudgetElementsAdapter(
            applicationContext,
            listElements,
            itemsList,
            moduleId!!,
            { model, value, position, checked ->
                val exists = verifyContains(itemsList, model)
                // Checking updates the existing entry in place or appends a new one, and
                // unchecking removes it. For example, checking an element whose id_elements is 7
                // at position 3 with no match appends an entry with adapter_position 3, and
                // unchecking it removes that entry again.
                if (checked) {
                    if (exists != -1) {
                        itemsList[exists].apply {
                            id_element = model.id_elements
                            id_product = model.id_product
                            id_type = model.id_type
                            adapter_position = position
                            // Entries built in this callback always carry an item, so the non-null
                            // assertion holds for them.
                            this.item!!.apply {
                                id_element = model.id_elements
                                id_product = model.id_product
                                this.position = model.position
                            }
                            // Only type 2 rows store a value at toggle time; other types get
                            // theirs from the later callbacks.
                            if (model.id_type == 2 && value != null) {
                                itemsList[exists].item!!.element_value = value.toString()
                            }
                        }
                    } else {
                        itemsList.add(
                            BudgetValidModel(
                                id_element = model.id_elements,
                                id_product = model.id_product,
                                id_type = model.id_type,
                                adapter_position = position,
                                item = BudgetsItemsModel().apply {
                                    id_element = model.id_elements
                                    id_product = model.id_product
                                    this.position = model.position
                                    if (model.id_type == 2 && value != null) {
                                        element_value = value.toString()
                                    }
                                }
                            )
                        )
                    }
                } else {
                    if (exists != -1) itemsList.removeAt(exists)
                }
            }, { model, value ->
                val exists = verifyContains(itemsList, model)
                // Changes to rows that are not checked are ignored, because no entry exists to
                // hold the value.
                if (exists != -1) {
                    itemsList[exists].item!!.apply {
                        element_value = value.toString()
                    }
                }
            }, { model, txt1, txt2 ->
                val exists = verifyContains(itemsList, model)
                if (exists != -1) {
                    // Each field is copied only when it is non-empty, so clearing a field keeps
                    // the value stored earlier.
                    if (txt1.text.toString().isNotEmpty()) itemsList[exists].item!!.apply {
                        element_value = txt1.text.toString()
                    }
                    if (txt2.text.toString().isNotEmpty()) itemsList[exists].item!!.apply {
                        element_value2 = txt2.text.toString()
                    }
                }
            }
        )

        findViewById<RecyclerView>(R.id.rvElementList).apply {
            adapter = mAdapter
            setHasFixedSize(true)
        }

        // For module 6 each product becomes a type 3 row with a 1-based position, so the first
        // product gets position 1.
        if (moduleId == 6 && allProducts != null && allProducts!!.isNotEmpty()) {
            allProducts!!.forEachIndexed { i, product ->
                mAdapter?.run {
                    updateList(
                        BudgetsElementsModel(
                            id_product = product.id,
                            id_module = 6,
                            id_type = 3,
                            value_description = "Cor(es)",
                            element_description = product.name,
                            position = i + 1,
                            active = 1
                        )
                    )
                }
            }
        }

        // The OK listener is attached only after the adapter exists, so validation can notify it.
        configureView()
    }

    /**
     * Type 2 fails when its value is null or "0", type 3 when its value is null, and type 4 when
     * either value is null. Other types are not checked and keep their valid flag. Failed rows are
     * refreshed at their stored adapter_position so the adapter can redraw them.
     */
    private fun validateItems() {
        var allFields = true
        itemsList.forEach { item ->
            when (item.id_type) {
                2 -> {
                    if (item.item!!.element_value == null || item.item!!.element_value == "0") {
                        item.valid = false
                        allFields = false
                        // adapter_position is set whenever an entry is checked through the toggle
                        // callback.
                        mAdapter?.notifyItemChanged(item.adapter_position!!)
                    } else {
                        item.valid = true
                    }
                }
                3 -> {
                    if (item.item!!.element_value == null) {
                        item.valid = false
                        allFields = false
                        mAdapter?.notifyItemChanged(item.adapter_position!!)
                    } else {
                        item.valid = true
                    }
                }
                4 -> {
                    if (item.item!!.element_value == null || item.item!!.element_value2 == null) {
                        allFields = false
                        item.valid = false
                        mAdapter?.notifyItemChanged(item.adapter_position!!)
                    } else {
                        item.valid = true
                    }
                }
            }
        }
        // The result is set and the screen closed only when every checked entry passed.
        if (allFields) {
            val resultIntent = Intent().apply {
                putExtra("BUDGETLIST", itemsList)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
            // Set right after finish so the screen slides out to the right,
            // matching the back button.
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both lists are reset on every resume, so elements are loaded again from scratch.
        listElements = ArrayList()
        allProducts = ArrayList()

        intent.extras?.let {
            moduleId = it.getInt("CONST_MODULE", -1)
            itemsList = it.getSerializable("MODULE_LIST") as ArrayList<BudgetValidModel>
            allProducts = if (it.containsKey("PRODUCTS_LIST")) {
                it.getSerializable("PRODUCTS_LIST") as ArrayList<ProductModel>
            } else {
                null
            }
        }
        configureToolbar()

        // Starts the load; the result arrives through the observer registered in observeEvents.
        mViewModel.getElementsByModule(moduleId!!)
    }

    /**
     * The new elements are appended to the field. If an adapter already exists, every stored
     * element, not only the new ones, is pushed into it. configureRecycler then builds a fresh
     * adapter. On the first call mAdapter is still null, so only configureRecycler runs.
     */
    private fun updateAdapter(listElements: ArrayList<BudgetsElementsModel>) {
        this.listElements.addAll(listElements)
        mAdapter?.run {
            this@BudgetElementsListActivity.listElements.forEach {
                updateList(it)
            }
        }
        configureRecycler()
    }

    /**
     * No result intent is set on this path, so the caller receives no "BUDGETLIST" extra.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
    }

    // Module 6 entries are matched by product, all others by element
    private fun verifyContains(list: ArrayList<BudgetValidModel>, item: BudgetsElementsModel): Int {
        // Returns the index of the first entry that matches, or -1. For example, with entries
        // whose id_element values are 4 and 9, an item with id_elements 9 returns 1.
        if (moduleId != 6) {
            if (list.size > 0) {
                list.forEachIndexed { index: Int, budgetValidModel: BudgetValidModel ->
                    if (budgetValidModel.id_element == item.id_elements) {
                        return index
                    }
                }
            }
        } else {
            if (list.size > 0) {
                list.forEachIndexed { index: Int, budgetValidModel: BudgetValidModel ->
                    if (budgetValidModel.id_product == item.id_product) {
                        return index
                    }
                }
            }
        }
        return -1
    }
}
