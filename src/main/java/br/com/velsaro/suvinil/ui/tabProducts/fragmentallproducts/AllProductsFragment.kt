/*
 * Shows a searchable, filterable two-column grid of products, optionally limited to a product
 * group passed in the fragment arguments. onViewCreated reads the arguments and wires the toolbar,
 * search box and grid touch handling. After a 300 ms delay, onResume checks the connection,
 * rebuilds the grid and asks the view model for products using the current search text and
 * filters. Results arrive through observeEvents, which either replaces or extends the adapter's
 * list, and the adapter's bottom callback asks for the next page. Filter changes and search edits
 * reset the view model's page, while a keyboard listener decides when the first touch on the grid
 * should close the keyboard.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.ProductsMapper
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_remote.response.ProductApi
import br.com.velsaro.suvinil.presentation.products.AllProductsViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail.ProductDetailFragment
import br.com.velsaro.suvinil.ui.tabProducts.productfilteractivities.ProductFilterActivity
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.removeKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.setKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import kotlinx.android.synthetic.main.fragment_all_products.*
import kotlinx.android.synthetic.main.fragment_all_products.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllProductsFragment : BaseFragment() {

    private var titleGroup: String? = null
    /**
     * Null means no group restriction; a zero or negative group id from the arguments is turned
     * into null.
     */
    var idGroup: Int? = null
    private lateinit var adapter: ProductGridAdapter
    private var lastPositionRecycler = 0
    /**
     * Created only once, so calling setupList on every resume does not stack duplicate decorations
     * on the RecyclerView.
     */
    private var mDecoration: ProductGridDecoration? = null
    /**
     * setupList hands this same instance to the adapter, and observeEvents then reassigns it to
     * whatever list the adapter returns.
     */
    private var mProductList: ArrayList<ProductModel> = arrayListOf()

    internal val productsViewModel: AllProductsViewModel by viewModel()

    /**
     * Filter state sent to ProductFilterActivity and written back by its callback; getLocalFilter,
     * getIdListAppl and getIdListFinishes turn it into query parameters.
     */
    private var mFilterInterior = false
    private var mFilterExterior = false
    private var mFilterApplications: ArrayList<ItemModel> = arrayListOf()
    private var mFilterFinishes: ArrayList<ItemModel> = arrayListOf()

    private var mCurrentSearch = ""
    /**
     * Set by search edits and by the keyboard listener, and cleared by the first touch on the
     * grid, so each such touch closes the keyboard at most once.
     */
    private var mShouldForceCloseKeyboard = true
    private var parce: Parcelable? = null

    /**
     * Kept so the listener can be removed in onStop and before a new one is registered in
     * onResume.
     */
    private lateinit var mKeyboardGlobalLayout: ViewTreeObserver.OnGlobalLayoutListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_all_products, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeEvents()
    }

    override fun observeEvents() {
        // A later page is appended to the adapter's list, while a first page replaces the list.
        // mProductList always follows the list the adapter returns.
        productsViewModel.getProductState().observeEvent(onPagination = {
            mProductList = adapter.addToList(it)
        }, onSuccess = {
            mProductList = adapter.setList(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt yields 0 when the key is absent, which idGroup then stores as null; the title is
        // only read when arguments exist.
        arguments?.getInt(KEY_GROUP_PRODUCT_ID)?.run {
            idGroup = if (this > 0) this else null
            titleGroup = arguments?.getString(KEY_GROUP_PRODUCT_TITLE)
        }
        configureToolbar()
        configureToolbarPadding(requireView().layout_toolbar)
        initViews()
    }

    fun configureToolbar() {
        tv_toolbar_title.text = titleGroup
        bt_back.setOnClickListener {
            activity?.onBackPressed()
            customSearchView_product.editText.closeKeyboard()
        }
        ic_toolbar_item.setOnClickListener {
            startActivity(
                ProductFilterActivity.newIntent(
                    mFilterInterior,
                    mFilterExterior,
                    mFilterApplications,
                    mFilterFinishes
                ) { interior, exterior, applications, finishes ->
                    mFilterInterior = interior
                    mFilterExterior = exterior
                    // New lists are built from the returned collections rather than keeping the
                    // references the callback received.
                    mFilterApplications = arrayListOf<ItemModel>().apply { addAll(applications) }
                    mFilterFinishes = arrayListOf<ItemModel>().apply { addAll(finishes) }
                    // No fetch happens here; the request with the new filters is made by onResume
                    // once the fragment is visible again.
                    productsViewModel.clearPage()
                }
            )
        }
    }

    fun initViews() {
        showInitialEmptyView()
        setupSearchView()
        requireView().recyclerViewAllProducts.setOnTouchListener { _, _ ->
            if (mShouldForceCloseKeyboard) {
                customSearchView_product.editText.closeKeyboard()
                focusable_view.requestFocus()
                mShouldForceCloseKeyboard = false
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling still works while
            // the keyboard is closed.
            false
        }
    }

    private fun showInitialEmptyView() {
        if (isAdded) {
            val info1 = resources.getString(R.string.tv_info_empty1_product_list)
            val info3 = resources.getString(R.string.tv_info_empty3_product_list)
            setDefaultEmptyView(info1, info3, R.drawable.img_empty_products_filter)
        }
    }

    private fun setupSearchView() {
        requireView().customSearchView_product.setDelay(1500L)
        requireView().customSearchView_product.editText.hint =
            requireContext().string(R.string.hint_search_all_products)
        requireView().customSearchView_product.setListenerText { text, endTyping, waitZeroChar ->
            activity?.runOnUiThread {
                mCurrentSearch = text
                mShouldForceCloseKeyboard = true
                // The page is reset on every text event, even when the condition below issues no
                // request.
                productsViewModel.clearPage()
                // A request is sent once typing ends, when waitZeroChar is set, or when the text
                // reaches three characters; for example, "ab" mid-typing sends nothing, but "abc"
                // sends a request.
                if (waitZeroChar || endTyping || mCurrentSearch.length >= 3) {
                    analytics.registerSearchProductsEvent(mCurrentSearch)
                    FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create(
                            "",
                            text,
                            "produtos_pesquisados"
                        )
                    )
                    productsViewModel.getProducts(
                        name = mCurrentSearch,
                        local = getLocalFilter(),
                        applications = getIdListAppl(),
                        finishes = getIdListFinishes(),
                        idGroup = idGroup
                    )
                }
            }
        }
    }

    fun setupList() {
        val productList = mProductList
        // On an empty list, four placeholder products with id -1 fill the grid. Because
        // productList is the same instance as mProductList, the placeholders also end up in
        // mProductList.
        if (productList.isEmpty()) {
            // Four placeholder products with id -1
            with(ProductsMapper) {
                productList.add(toPresentationProductModel(ProductApi(-1)))
                productList.add(toPresentationProductModel(ProductApi(-1)))
                productList.add(toPresentationProductModel(ProductApi(-1)))
                productList.add(toPresentationProductModel(ProductApi(-1)))
            }
        }

        val spaceSides = resources.getDimensionPixelSize(R.dimen.row_product_grid_space_sides)
        val spaceBot = resources.getDimensionPixelSize(R.dimen.row_product_grid_space_bot)
        // Column width is the view width minus both side spaces, split in two; for example, a
        // width of 1000 with a side space of 20 gives (1000 - 40) / 2 = 480.
        val width =
            (requireView().recyclerViewAllProducts.width - spaceSides * 2) / 2
        // Item height is a bit over half the view height, less twice the bottom space; for
        // example, a height of 1000 with a bottom space of 10 gives 505.05 - 20 = 485.05, which
        // toInt below turns into 485.
        val height =
            (requireView().recyclerViewAllProducts.height / 1.98 - spaceBot * 2)
        val gridLayout = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        requireView().recyclerViewAllProducts.layoutManager = gridLayout
        if (mDecoration == null) {
            // The decoration receives the item count from when it is first created, and later list
            // changes do not update it.
            mDecoration = ProductGridDecoration(productList.size, 2, spaceSides, spaceBot, width)
            requireView().recyclerViewAllProducts.addItemDecoration(mDecoration!!)
        }

        // A new adapter is built on each call; listenerBottom asks for the next page with addPage
        // = true, and that result arrives through onPagination in observeEvents.
        adapter = ProductGridAdapter(
            list = productList,
            itemHeight = height.toInt(),
            listenerClick = {
                analytics.registerSeeProductDetailsEvent(it.name)
                pushFragment(ProductDetailFragment.newInstance(it, TAG))
                customSearchView_product.editText.closeKeyboard()
            },
            listenerBottom = {
                productsViewModel.getProducts(
                    name = mCurrentSearch,
                    local = getLocalFilter(),
                    applications = getIdListAppl(),
                    finishes = getIdListFinishes(),
                    addPage = true,
                    idGroup = idGroup
                )
            },
            listenerEmpty = {
                showEmptyView(it)
            }
        )
        requireView().recyclerViewAllProducts.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        lastPositionRecycler = requireView().recyclerViewAllProducts.verticalScrollbarPosition
    }

    override fun onResume() {
        super.onResume()
        // The previous listener is removed before a new one is registered, so repeated resumes do
        // not stack keyboard listeners.
        if (::mKeyboardGlobalLayout.isInitialized) {
            layout_parent_all_products.removeKeyboardListener(mKeyboardGlobalLayout)
        }
        mKeyboardGlobalLayout = layout_parent_all_products.setKeyboardListener {
            mShouldForceCloseKeyboard = it
        }
        // view? and the null-safe run skip the work if the view is gone by the time the delayed
        // block runs.
        Handler().postDelayed({
            onConnect {
                view?.recyclerViewAllProducts?.run {
                    // it is the connection flag passed by onConnect: true rebuilds and reloads the
                    // list, and false shows the connection info view.
                    if (it) {
                        setupList()
                        productsViewModel.getProducts(
                            name = mCurrentSearch,
                            local = getLocalFilter(),
                            applications = getIdListAppl(),
                            finishes = getIdListFinishes(),
                            idGroup = idGroup
                        )

                        ic_toolbar_item?.apply {
                            // The plain icon shows only when every filter maps to null, so
                            // selecting both interior and exterior with no applications or
                            // finishes still shows the unfiltered icon.
                            if (getLocalFilter() == null
                                && getIdListAppl() == null
                                && getIdListFinishes() == null
                            ) ic_toolbar_item.setImageResource(R.drawable.ic_filter)
                            else ic_toolbar_item.setImageResource(R.drawable.ic_filter_selected)
                        }
                    } else {
                        showInfoViewConnection()
                    }
                }
            }
        }, 300)
    }

    override fun onStop() {
        super.onStop()
        // This pairs with the registration in onResume, so no keyboard listener stays attached
        // while the fragment is stopped.
        layout_parent_all_products.removeKeyboardListener(mKeyboardGlobalLayout)
    }

    internal fun getIdListAppl(): ArrayList<Int>? {
        val idList = arrayListOf<Int>()
        mFilterApplications.forEach {
            idList.add(it.id)
        }
        // An empty selection returns null instead of an empty list, so the request carries no
        // applications filter; getIdListFinishes below does the same for finishes.
        return if (idList.isEmpty()) null else idList
    }

    internal fun getIdListFinishes(): ArrayList<Int>? {
        val idList = arrayListOf<Int>()
        mFilterFinishes.forEach {
            idList.add(it.id)
        }
        return if (idList.isEmpty()) null else idList
    }

    internal fun getLocalFilter(): String? {
        return when {
            // Choosing both locations is handled the same as choosing neither, and neither case
            // restricts the location.
            mFilterInterior && mFilterExterior -> null
            mFilterInterior -> "interior"
            mFilterExterior -> "exterior"
            else -> null
        }
    }

    companion object {
        /**
         * Passed to ProductDetailFragment.newInstance when a product is opened.
         */
        private val TAG = AllProductsFragment::class.java.toString()
        private const val KEY_GROUP_PRODUCT_ID = "KEY_GROUP_PRODUCT_ID"
        private const val KEY_GROUP_PRODUCT_TITLE = "KEY_GROUP_PRODUCT_TITLE"

        /**
         * Stores the group id and title that onViewCreated reads back; passing an id of 0 or less
         * lists products without a group restriction.
         */
        fun newInstance(
            idGroup: Int,
            title: String
        ): AllProductsFragment {
            val fragment =
                AllProductsFragment()
            val args = Bundle()
            args.putInt(KEY_GROUP_PRODUCT_ID, idGroup)
            args.putString(KEY_GROUP_PRODUCT_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

}
