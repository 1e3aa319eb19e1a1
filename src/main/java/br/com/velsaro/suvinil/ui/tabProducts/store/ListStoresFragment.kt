/*
 * Shows a searchable, paged list of stores around a latitude and longitude taken from the fragment
 * arguments, all driven by a StoreListViewModel whose params carry the location, the query and the
 * delivery filter. onCreate seeds params and onResume fetches; observeEvents then sends a first
 * result to onGetStores, which builds a new adapter and scroll listener, and a further page to
 * onGetMoreStores, which appends to that adapter. While the view exists, four MainActivity
 * background views are hidden, and onDestroyView shows them again. Search text and the filter
 * bottom sheet both change params and fetch again.
 */
package br.com.velsaro.suvinil.ui.tabProducts.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.StoreModel
import br.com.velsaro.suvinil.data_remote.request.StoreRequest
import br.com.velsaro.suvinil.presentation.stores.StoreListViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.dialogs.StoreFiltersBottomSheetDialog
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabProducts.store.adapter.ItemStoreAdapter
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.projectOnly.forceVisibility
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.widget.ItemClick
import kotlinx.android.synthetic.main.fragment_list_stores.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ListStoresFragment : BaseFragment(), ItemClick<StoreModel> {

    internal val storeViewModel by viewModel<StoreListViewModel>()

    /**
     * Set when the scroll listener calls loadMore and cleared when a result arrives, so the many
     * onScrolled calls that fire while a page is pending call loadMore only once.
     */
    private var isAlreadyScrolled = false

    companion object {
        fun newInstance() = ListStoresFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeViewModel.apply {
            // requireArguments throws if no bundle was set; a missing "lat" or "lon" key makes
            // getDouble return 0.0.
            val lat = requireArguments().getDouble("lat")
            val lon = requireArguments().getDouble("lon")
            params = StoreRequest(lat, lon)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_list_stores, container, false).apply {
            findViewById<AppCompatImageView>(R.id.ic_back).setOnClickListener {
                activity?.onBackPressed()
            }
            findViewById<AppCompatImageView>(R.id.filtersBtn).setOnClickListener {
                openFilters()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun observeEvents() {
        // A loading state carries isPagination, which picks the small bottom spinner for a further
        // page or the full progress view for a first load.
        storeViewModel.getStoreState().observeEvent(
            onLoadingState = {
                if (it.isPagination) showLoadingMore(it.isLoading)
                else showLoading(it.isLoading)
            },
            onLoading = ::showLoading,
            onPagination = ::onGetMoreStores,
            onSuccess = ::onGetStores
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a pushed StoreDetailFragment, so the
        // list is fetched again with the current params.
        storeViewModel.getStores()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restore the main backgrounds hidden while the store list was shown
        (activity as MainActivity).findViewById<ImageView>(R.id.main_background2).apply {
            visibility = View.VISIBLE
        }
        (activity as MainActivity).findViewById<ImageView>(R.id.main_background).apply {
            visibility = View.VISIBLE
        }
        (activity as MainActivity).findViewById<Guideline>(R.id.guidelineMain).apply {
            visibility = View.VISIBLE
        }
        (activity as MainActivity).findViewById<View>(R.id.layout_bg_white).apply {
            visibility = View.VISIBLE
        }
    }

    override fun onItemClick(item: StoreModel) {
        val bundle = Bundle()
        bundle.putParcelable("store", item)
        pushFragment(StoreDetailFragment.newInstance().apply {
            arguments = bundle
        })
    }

    private fun setupViews() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity, and the same holds in onDestroyView and the adapter setup.
        val mainActivity = activity as MainActivity
        requireView().findViewById<AppCompatImageView>(R.id.filtersBtn).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.title).text = getString(R.string.result_txt)
        // The four ids hidden here must match the four that onDestroyView sets back to VISIBLE, or
        // a background stays hidden after leaving the list.
        context?.forceVisibility {
            mainActivity.apply {
                findViewById<ImageView>(R.id.main_background2).apply {
                    visibility = View.GONE
                }

                findViewById<ImageView>(R.id.main_background).apply {
                    visibility = View.GONE
                }

                findViewById<Guideline>(R.id.guidelineMain).apply {
                    visibility = View.GONE
                }

                findViewById<View>(R.id.layout_bg_white).apply {
                    visibility = View.GONE
                }
            }
        }
        setupSearchView()
    }

    private fun onGetStores(stores: List<StoreModel>) {
        if (stores.isNotEmpty()) {
            requireView().listStoreRecycleView.apply {
                layoutManager = LinearLayoutManager(this@ListStoresFragment.context)
                // A new adapter holds its own mutable copy of the list; onGetMoreStores later
                // appends to that copy.
                adapter = ItemStoreAdapter(analytics, stores.toMutableList(), activity as MainActivity, this@ListStoresFragment)
                // The listener of an earlier result holds that result's adapter, so it goes first.
                clearOnScrollListeners()
                addOnScrollListener(getScrollListener(adapter as ItemStoreAdapter))
            }
            // Cleared so the fresh list can request its next page.
            isAlreadyScrolled = false
            requireView().notFoundStoreMessage.isVisible = false
        } else {
            // On an empty result an empty adapter replaces the old one, so rows from an earlier
            // search do not stay under the message.
            requireView().notFoundStoreMessage.isVisible = true
            requireView().listStoreRecycleView.apply {
                adapter = ItemStoreAdapter(analytics, stores.toMutableList(), activity as MainActivity, this@ListStoresFragment)
            }
        }
    }

    private fun onGetMoreStores(stores: List<StoreModel>) {
        requireView().listStoreRecycleView.apply {
            // If no adapter is set yet, the page is dropped.
            adapter?.let { currentAdapter ->
                val itemStoreAdapter = currentAdapter as ItemStoreAdapter
                // Rows are appended after the current end: with 10 rows and a page of 5, addAll
                // puts them at positions 10 to 14 and notifyItemRangeInserted(10, 5) reports just
                // that range.
                val insertPosition = itemStoreAdapter.itemCount
                itemStoreAdapter.stores.addAll(stores)
                currentAdapter.notifyItemRangeInserted(insertPosition, stores.size)
                // Cleared even when the page is empty, so a later scroll at the end of the list
                // can call loadMore again.
                isAlreadyScrolled = false
            }
        }
    }

    fun showLoading(show: Boolean) {
        val progress = requireView().findViewById<LinearLayout>(R.id.progress)
        // INVISIBLE keeps the progress view's layout space, so the list does not shift when
        // loading ends.
        progress?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        // Hides a not-found message from an earlier result while the new request is loading.
        if (show) requireView().notFoundStoreMessage.visibility = View.GONE
    }

    private fun showLoadingMore(show: Boolean) {
        val progress = requireView().findViewById<ProgressBar>(R.id.paginationLoading)
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun showMessage(message: String) {
        context?.message(message)
        // After a message is shown the not-found text is hidden, so the two never appear together.
        requireView().notFoundStoreMessage.isVisible = false
    }

    private fun setupSearchView() {
        requireView().listStoreSearchView.editText.hint = getString(R.string.search_hint)
        requireView().listStoreSearchView.setListenerText { query, isClear, isDone ->
            activity?.runOnUiThread {
                // A length is never negative, so this holds on every callback: each text change
                // records the term and fetches again with the new query.
                if (isDone || isClear || query.length >= 0) {
                    FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create("termo_de_busca", query, "encontre_uma_loja_filtro_livre")
                    )
                    storeViewModel.params.query = query
                    storeViewModel.getStores()
                }
            }
        }
    }

    private fun getScrollListener(itemStoreAdapter: ItemStoreAdapter): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                // Positions start at 0, so a last visible position of 19 gives 20; with 20 rows in
                // the adapter the last row is on screen and the next page is requested.
                val loadedItems = layoutManager.findLastVisibleItemPosition() + 1
                val total = itemStoreAdapter.itemCount
                // Request the next page once the last item becomes visible
                if (total == loadedItems && !isAlreadyScrolled) {
                    storeViewModel.loadMore()
                    isAlreadyScrolled = true
                }
            }
        }
    }

    private fun openFilters() {
        val fragment = StoreFiltersBottomSheetDialog.newInstance()
        fragment.apply {
            // Makes this fragment the dialog's target, with request code 0.
            setTargetFragment(this@ListStoresFragment, 0)
            arguments = Bundle().also {
                // The dialog opens with the current delivery choice, and a null value counts as
                // false.
                it.putBoolean("isDelivery", storeViewModel.params.isDelivery ?: false)
            }
        }
        return fragment.show(
            (activity as MainActivity).supportFragmentManager,
            "bottomSheetDialog"
        )
    }

    /**
     * Called from outside this class with the chosen filter. Analytics are recorded only when
     * delivery is turned on, but both values are stored in params and trigger a new fetch.
     */
    fun setFilters(isDelivery: Boolean) {
        if (isDelivery) {
            analytics.registerFilterStoresProductsEvent()
            FirebaseManagerHelper.recordView(
                FirebaseManagerHelper.Record.create(
                    "loja",
                    "",
                    "encontre_uma_loja_apenas_delivery"
                )
            )
        }
        storeViewModel.params.isDelivery = isDelivery
        storeViewModel.getStores()
    }

}
