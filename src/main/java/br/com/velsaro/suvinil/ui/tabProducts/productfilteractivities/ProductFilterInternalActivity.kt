/*
 * Shows a checklist of either applications or finishes for narrowing the product list, chosen by
 * the "mode" extra, and hands the checked items back through a callback when the screen closes. A
 * caller builds the intent with one of the companion factories, which stores the callback in a
 * static field and puts the mode and a JSON copy of the already selected items into the intent.
 * onCreate parses that JSON and asks the view model to load the matching list. The observed result
 * feeds setupList, which builds the adapter. onBackPressed then reports the adapter's selection to
 * the stored callback.
 */
package br.com.velsaro.suvinil.ui.tabProducts.productfilteractivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.presentation.products.ProductFilterInternalViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.message

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_product_filter_internal.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductFilterInternalActivity : BaseActivity() {

    private var mAdapter: ProductFilterInternalAdapter? = null

    private val filterViewModel: ProductFilterInternalViewModel by viewModel()
    /**
     * Becomes the adapter's selectedList, so every check or uncheck in the rows edits this same
     * list.
     */
    private lateinit var mExtra: java.util.ArrayList<ItemModel>

    /**
     * Missing extra means applications; any value other than 0 or 1 matches neither branch below,
     * so nothing is loaded and no titles are set.
     */
    private val MODE by lazy { intent.getIntExtra("mode", APPLICATIONS) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_filter_internal)
        val extra: Type = object : TypeToken<ArrayList<ItemModel>>() {}.type
        // A null filter is written as the JSON text "null", which Gson reads back as null; the
        // failed cast then falls back to an empty list.
        mExtra = Gson().fromJson<Any>(intent.getSerializableExtra("filter").toString(), extra) as? java.util.ArrayList<ItemModel> ?: java.util.ArrayList()
        overridePendingTransition(R.anim.open_enter, R.anim.stay)
        configureToolbar()

        if (MODE == APPLICATIONS) {
            tv_title_filter_internal.text = resources.getString(R.string.tv_appl_product_filter)
            filterViewModel.getApplications()
        } else if (MODE == FINISHES) {
            tv_title_filter_internal.text = resources.getString(R.string.tv_finish_product_filter)
            filterViewModel.getFinishes()
        }
    }

    /**
     * Both observers are registered in either mode.
     */
    override fun observeEvents() {
        observeFinishesEvent()
        observeApplicationsEvent()
    }

    private fun onGetApplications(mEvents: List<ItemModel>) {
        setupList(mEvents)
    }

    private fun onGetFinishes(mEvents: List<ItemModel>) {
        setupList(mEvents)
    }

    private fun observeApplicationsEvent() {
        filterViewModel.applicationState.observeEvent(onLoading = {
            showLoading(it)
        }, onSuccess = {
            onGetApplications(it.orEmpty())
        })
    }

    private fun observeFinishesEvent() {
        filterViewModel.finishState.observeEvent(onLoading = {
            showLoading(it)
        }, onSuccess = {
            onGetFinishes(it.orEmpty())
        })
    }

    fun showLoading(display: Boolean) {
        // INVISIBLE keeps the progress view's space in the layout, so the list does not shift when
        // loading ends.
        progress.visibility = if (display) LinearLayout.VISIBLE else LinearLayout.INVISIBLE
    }

    fun showMessage(message: String) {
        this.message(message)
    }


    fun configureToolbar() {
        setTransparentStatusBar()
        ic_toolbar_item.visibility = View.INVISIBLE
        if (MODE == APPLICATIONS) {
            tv_toolbar_title.text = resources.getString(R.string.application_lower_case)
        } else if (MODE == FINISHES) {
            tv_toolbar_title.text = resources.getString(R.string.finish_lower_case)
        }
        bt_back.setOnClickListener {
            onBackPressed()
        }
    }

    fun setupList(mEvents: List<ItemModel>) {
        // The click is only possible after the adapter assignment below has run, so mAdapter is
        // set by then.
        bt_clear_filter.setOnClickListener {
            mAdapter!!.clear()
        }
        // Built anew on each delivered list, but always with the same mExtra, so selections made
        // so far carry over.
        mAdapter =
            ProductFilterInternalAdapter(
                mEvents,
                mExtra as java.util.ArrayList<ItemModel>
            )
        recyclerViewFilters.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewFilters.adapter = mAdapter
    }

    override fun onBackPressed() {
        // The result is sent only if a callback was given and a list has loaded; otherwise the
        // screen closes without reporting.
        if (mListenerResult != null && mAdapter != null) {
            mListenerResult!!(mAdapter!!.selectedList)
        }
        // Cleared so a later screen opened without its own callback cannot call this one.
        mListenerResult = null
        finish()
    }

    companion object {


        private const val APPLICATIONS = 0
        private const val FINISHES = 1

        // Receives the selected items when the screen is closed.
        private var mListenerResult: ((ArrayList<ItemModel>) -> Unit)? = null

        fun newIntentApplications(
            filter: ArrayList<ItemModel>?,
            listenerResult: ((ArrayList<ItemModel>) -> Unit)? = null
        ): Intent {
            val intent = Intent(
                SuvinilApplication.instance,
                ProductFilterInternalActivity::class.java
            )
            intent.putExtra("mode", APPLICATIONS)
            // Stored as a JSON string rather than a list, which is why onCreate reads it back
            // through toString and Gson.
            intent.putExtra("filter", Gson().toJson(filter))
            mListenerResult = listenerResult
            return intent
        }

        fun newIntentFinishes(
            filter: ArrayList<ItemModel>?,
            listenerResult: ((ArrayList<ItemModel>) -> Unit)? = null
        ): Intent {
            val intent = Intent(
                SuvinilApplication.instance,
                ProductFilterInternalActivity::class.java
            )
            intent.putExtra("mode", FINISHES)
            intent.putExtra("filter", Gson().toJson(filter))
            mListenerResult = listenerResult
            return intent
        }
    }
}
