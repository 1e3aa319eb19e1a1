/*
 * Shows the budgets list with sticky headers. Products load first and budgets second. Each
 * onResume resets the product list and asks the view model for products. When that state succeeds,
 * configureProducts rebuilds the adapter and only then requests budgets. Their success either
 * fills the adapter or shows the empty layout. Both requests share showLoading, and the toolbar
 * and buttons pass the current product list to the search and new-budget screens.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.BudgetsMappers
import br.com.velsaro.suvinil.data.mappers.ProductsMapper
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.presentation.budgets.BudgetsViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

import kotlinx.android.synthetic.main.activity_budgets.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.zakariya.stickyheaders.StickyHeaderLayoutManager

class BudgetsActivity : BaseActivity() {

    private val mViewModel by viewModel<BudgetsViewModel>()
    private lateinit var mAdapter: BudgetsAdapter
    /**
     * Assigned in onResume, which runs after onCreate. The click listeners read this property when
     * clicked, not when registered.
     */
    private lateinit var allProducts : ArrayList<ProductModel>

    companion object {
        fun newIntent(): Intent = Intent(SuvinilApplication.getInstance(), BudgetsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budgets)

        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        observeEvents()
        configureToolbar()
        configureView()
    }

    override fun observeEvents() {
        observeProduct()
        observeBudgets()
    }

    private fun observeProduct() {
        observeEvent(mViewModel.productState, ::showLoading, onSuccess = { configureProducts(ProductsMapper.toProductArrayList(it)) })
    }

    private fun observeBudgets() {
        observeEvent(mViewModel.budgetsState, ::showLoading, onSuccess = {configureBudgets(BudgetsMappers.toBugetsModelArrayList(it))} )
    }

    /**
     * Loading hides every content view. When loading ends, only the progress bar is hidden, and
     * configureBudgets decides which content reappears.
     */
    private fun showLoading(loading : Boolean) {
        if (loading) {
            ll_new_budget.gone()
            layout_empty_budgets.gone()
            rvBudgets.gone()
            progress.visible()
        }else{
            progress.gone()
        }
    }

    /**
     * Shown code requests budgets only from configureProducts, so mAdapter is already built when
     * this runs.
     */
    private fun configureBudgets(budgets : ArrayList<BudgetsModel>){
            if (budgets.size > 0) {
                llBudgets.visible()
                rvBudgets.visible()
                ll_new_budget.visible()
                layout_empty_budgets.gone()
                ic_toolbar_item.enable(true)
                // With an empty result the adapter is not updated; its old rows are just hidden
                // along with the list.
                mAdapter.setBudgets(budgets)
            }else {
                llBudgets.gone()
                rvBudgets.gone()
                ll_new_budget.gone()
                layout_empty_budgets.visible()
                ic_toolbar_item.enable(false)
            }
    }

    private fun configureProducts(products : ArrayList<ProductModel>){
        // The list was recreated in onResume. Filling it in place gives the adapter the same
        // instance that the click listeners later pass on.
        allProducts.clear()
        allProducts.addAll(products)
        mAdapter = BudgetsAdapter(applicationContext, allProducts!!)
        rvBudgets.layoutManager = StickyHeaderLayoutManager()
        rvBudgets.adapter = mAdapter
        // Products are reloaded on every resume; add the divider only once
        if (rvBudgets.itemDecorationCount == 0) {
            val itemDecoration = DividerItemDecoration(applicationContext, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.divider)!!)
            rvBudgets.addItemDecoration(itemDecoration)
        }

        // Budgets are chained after products, so the adapter that configureBudgets needs exists
        // first.
        mViewModel.getAllBudgets()
    }

    private fun configureToolbar(){
        tv_toolbar_title.text = resources.getString(R.string.tv_title_budgets)
        ic_toolbar_item.visible()
        ic_toolbar_item.setImageResource(R.drawable.ic_search_large_svg)
        bt_back.setOnClickListener { onBackPressed() }
        // This check runs once, from onCreate, before any budgets load. Later enable calls from
        // configureBudgets do not add or remove this listener.
        if (ic_toolbar_item.isEnabled) {
            ic_toolbar_item.setOnClickListener { startActivity(BudgetsFilterActivity.newIntent(allProducts)) }
        }
    }

    private fun configureView(){
        // Both new-budget buttons do the same thing: they log the event, then open the new-budget
        // screen with the current products.
        bt_new_budget.setOnClickListener {
            analytics.registerNewBudgetEvent()
            startActivity(NewBudgetActivity.newIntent(allProducts))
        }
        bt_empty_new_budget.setOnClickListener {
            analytics.registerNewBudgetEvent()
            startActivity(NewBudgetActivity.newIntent(allProducts))
        }
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts from an empty list and reloads products, which also rebuilds the
        // adapter and reloads budgets.
        allProducts = arrayListOf()
        mViewModel.getAllProducts()

    }
}
