/*
 * Lets the user search budgets by typing into a search field, and shows the matches in a list or
 * an empty or not-found message. The product list passed through newIntent is read in onCreate and
 * handed to each adapter built for a result. Typing at least three characters asks the view model
 * to filter. Its observed state shows or hides the progress view while loading and renders the
 * mapped budgets on success. The last search text and a keyboard-close flag are shared by the
 * search listener, the list's touch handler and showResults.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.BudgetsMappers
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.presentation.budgets.BudgetsFilterViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.customviews.CustomSearchView
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.setFont
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class BudgetsFilterActivity : BaseActivity() {
    /**
     * Lazy without locking. The first read happens in observeEvents during onCreate, so the view
     * model exists before any search runs.
     */
    internal val mViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<BudgetsFilterViewModel>() }
    private var mAdapter: BudgetsFilterAdapter? = null
    /**
     * Holds the latest typed text, even below three characters. showResults uses it to choose the
     * empty wording (blank text) or the not-found wording (any text).
     */
    private var mCurrentSearch: String = ""
    /**
     * Set back to true on every keystroke, so only the first touch on the list after typing hides
     * the keyboard.
     */
    private var mShouldForceCloseKeyboard: Boolean = true
    /**
     * Filled from the PRODUCTS_LIST extra in onCreate and passed to every BudgetsFilterAdapter
     * that showResults builds.
     */
    private lateinit var allProducts: ArrayList<ProductModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budgets_filter)
        val enterAnim = R.anim.slide_in_right
        val exitAnim = R.anim.stay
        overridePendingTransition(enterAnim, exitAnim)

        observeEvents()

        intent.extras?.let {
            // Cast back to the ArrayList that newIntent stored as a Serializable extra.
            allProducts = it.getSerializable(PRODUCTS_LIST) as ArrayList<ProductModel>
        }

        setTransparentStatusBar()
        configureToolbar()
        configureView()
        configureSearch()
        // Sets the initial wording for the empty layout, which configureView has already made
        // visible.
        configureEmpty()
    }

    override fun observeEvents() {
        // onLoading drives the progress view. onSuccess maps the budgets into BudgetsModel items
        // before rendering them.
        observeEvent(mViewModel.getBudgetsState(), onLoading = { shouldLoad ->
            showLoading(shouldLoad)
        }, onSuccess =  { budgets ->
            showResults(BudgetsMappers.toBugetsModelArrayList(budgets))
        })
    }

    private fun configureToolbar() {
        findViewById<TextView>(R.id.tv_toolbar_title).text = resources.getString(R.string.tv_title_budgets)
        findViewById<ImageView>(R.id.ic_toolbar_item).gone()
        findViewById<TextView>(R.id.tv_toolbar_item).visible()
        findViewById<TextView>(R.id.tv_toolbar_item).text = resources.getString(R.string.cancel)
        findViewById<TextView>(R.id.tv_toolbar_item).setFont(1)

        findViewById<LinearLayout>(R.id.bt_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_toolbar_item).setOnClickListener {
            onBackPressed()
        }
    }

    private fun configureView() {
        findViewById<ConstraintLayout>(R.id.layout_empty_budgets).visible()
        findViewById<RecyclerView>(R.id.rvFilterBudgets).gone()

        // Returns false so the RecyclerView still handles the touch for scrolling. Moving focus to
        // focusable_view takes it away from the search field.
        findViewById<RecyclerView>(R.id.rvFilterBudgets).setOnTouchListener { _, _ ->
            if (mShouldForceCloseKeyboard) {
                findViewById<CustomSearchView>(R.id.customSearchView_budgget).editText.closeKeyboard()
                findViewById<LinearLayout>(R.id.focusable_view).requestFocus()
                mShouldForceCloseKeyboard = false
            }
            false
        }
    }

    private fun configureSearch() {
        findViewById<CustomSearchView>(R.id.customSearchView_budgget).DELAY = 50L

        findViewById<CustomSearchView>(R.id.customSearchView_budgget).editText.hint =
            applicationContext!!.string(R.string.hint_filter_budgets)

        findViewById<CustomSearchView>(R.id.customSearchView_budgget).setListenerText { s, _, _ ->
            runOnUiThread {
                mCurrentSearch = s
                mShouldForceCloseKeyboard = true
                // For example, "ab" only records the text and leaves the current results shown.
                // "abc" clears the adapter and starts a filter.
                if (s.length >= 3) {
                    mAdapter?.clearAll()
                    mViewModel.getAllBudgetsFiltered(s)
                }
            }
        }
    }

    private fun showResults(budgets: ArrayList<BudgetsModel>) {
        // An empty result clears the old rows and swaps the list for the message layout.
        if (budgets.isEmpty()) {
            mAdapter?.clearAll()
            findViewById<ConstraintLayout>(R.id.layout_empty_budgets).visible()
            if (mCurrentSearch.isEmpty()) {
                configureEmpty()
            } else {
                configureNotFound()
            }
            findViewById<RecyclerView>(R.id.rvFilterBudgets).gone()
            return
        }

        // A new adapter is built for each non-empty result and replaces the previous one on the
        // list.
        mAdapter = BudgetsFilterAdapter(
            applicationContext,
            budgets,
            allProducts
        )

        findViewById<RecyclerView>(R.id.rvFilterBudgets).layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )

        findViewById<RecyclerView>(R.id.rvFilterBudgets).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvFilterBudgets).setHasFixedSize(true)
        val dividerItemDecoration = DividerItemDecoration(
            applicationContext,
            DividerItemDecoration.VERTICAL
        )
        // The !! throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.divider)!!)

        // Only one divider decoration, otherwise item offsets grow with every search
        if (findViewById<RecyclerView>(R.id.rvFilterBudgets).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rvFilterBudgets).addItemDecoration(dividerItemDecoration)
        }

        findViewById<RecyclerView>(R.id.rvFilterBudgets).visible()
        findViewById<ConstraintLayout>(R.id.layout_empty_budgets).gone()
    }

    /**
     * While loading, both the list and the empty layout are hidden. When loading ends, only the
     * progress view is hidden, and showResults decides which of the two to show again.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            findViewById<RecyclerView>(R.id.rvFilterBudgets).gone()
            findViewById<ConstraintLayout>(R.id.layout_empty_budgets).gone()
            findViewById<LinearLayout>(R.id.progress).visible()
        } else {
            findViewById<LinearLayout>(R.id.progress).gone()
        }
    }

    private fun configureEmpty() {
        findViewById<TextView>(R.id.tv_info_empty1).text = getString(R.string.budgets_filter_info_empty_one)
        findViewById<TextView>(R.id.tv_info_empty2).text = getString(R.string.budgets_filter_info_empty_two)
    }

    private fun configureNotFound() {
        findViewById<TextView>(R.id.tv_info_empty1).text = getString(R.string.budgets_filter_info_not_found_one)
        findViewById<TextView>(R.id.tv_info_empty2).text = getString(R.string.budgets_filter_info_not_found_two)
    }

    companion object {
        private const val PRODUCTS_LIST = "PRODUCTS_LIST"

        fun newIntent(
            allProducts: ArrayList<ProductModel>
        ): Intent {

            // Uses the application instance as context, so callers only need to supply the product
            // list.
            val intent = Intent(SuvinilApplication.instance, BudgetsFilterActivity::class.java)
            intent.putExtra(PRODUCTS_LIST, allProducts)
            return intent
        }
    }
}
