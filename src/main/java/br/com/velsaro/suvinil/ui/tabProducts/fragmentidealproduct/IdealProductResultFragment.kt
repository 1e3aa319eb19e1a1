/*
 * Shows a two-column product grid for one application and its child options. onCreateView reads
 * the category id, application and child options from the bundle that newInstance builds. On each
 * resume, after a short delay and a connectivity check, it rebuilds the row of choice chips, sets
 * up the grid adapter (with four placeholder products while the list is empty) and requests the
 * category's products from the view model. Results come back through observeEvents, and the
 * adapter's pagination callback asks for more pages. Tapping a chip clears the main activity's
 * stack to a depth, and tapping a product pushes its detail screen.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.ProductsMapper
import br.com.velsaro.suvinil.data.models.presentation.ApplicationChildModel
import br.com.velsaro.suvinil.data.models.presentation.ApplicationModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_remote.response.ProductApi
import br.com.velsaro.suvinil.presentation.products.AllProductsViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.ProductGridAdapter
import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.ProductGridDecoration
import br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail.ProductDetailFragment
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addLinesHorizontalFromMutableList
import br.com.velsaro.suvinil.utils.extensions.projectOnly.inflate
import br.com.velsaro.suvinil.utils.extensions.view.setHeight
import kotlinx.android.synthetic.main.fragment_ideal_product_result.*
import kotlinx.android.synthetic.main.row_ideal_product_option_choice.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class IdealProductResultFragment : BaseFragment() {
    /**
     * Filled with placeholders by setupList only while empty, then replaced by the list the
     * adapter returns in observeEvents.
     */
    private var mProductList = arrayListOf<ProductModel>()
    private var categoryID: Int? = null
    private var childrenOptions: MutableList<ApplicationChildModel>? = null
    private var application: ApplicationModel? = null
    /**
     * Kept across resumes so the spacing decoration is added to the recycler view only once. Its
     * item count is the list size when it is created.
     */
    private var mDecoration: ProductGridDecoration? = null
    private lateinit var adapter: ProductGridAdapter

    val productsViewModel: AllProductsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ideal_product_result, container, false)

        // The bundle must hold an Int under this key, because a missing value makes this non-null
        // cast throw.
        categoryID = arguments?.getSerializable("categoryID") as Int
        if (arguments?.getSerializable("childrenOptions") != null) {
            // newInstance stores the options as an array. The safe cast leaves childrenOptions
            // null if the stored value has another type.
            childrenOptions = (arguments?.getSerializable("childrenOptions") as? Array<ApplicationChildModel>)?.toMutableList()
        }
        application = arguments?.getParcelable<ApplicationModel>("application")

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDefaultEmptyView(
            resources.getString(R.string.tv_info_empty1_product_list),
            resources.getString(R.string.tv_info_empty2_product_list),
            R.drawable.img_empty_products_filter
        )
        configureToolbar()
        configureToolbarPadding(layout_toolbar)
    }

    override fun onResume() {
        super.onResume()
        // Runs 300 ms later on the main thread. setupList reads the recycler view's width and
        // height to size the items.
        Handler().postDelayed({
            onConnect { isConnected ->
                if (recyclerViewIdealProducts != null) {
                    if (isConnected) {
                        showEmptyView(false)
                        // Clearing first keeps the chips from piling up again on each resume.
                        layout_grid_horizontal.removeAllViews()
                        insertFirstApplication()
                        fillChildrenOptionsLayout()
                        setupList()
                        // This is the same call as the adapter's pagination callback, but the
                        // fifth argument is false here and true there.
                        productsViewModel.getProducts(null, null, null, null, false, categoryID, null)
                    } else {
                        showInfoViewConnection()
                    }
                }
            }
        }, 300L)
    }

    fun insertFirstApplication() {
        val applicationView = layout_grid_horizontal.inflate(R.layout.row_ideal_product_option_choice)
        applicationView.layout_ideal_bg.setBackgroundColor(activity?.getColorR(R.color.colorAccent)!!)
        applicationView.findViewById<TextView>(R.id.lbl_ideal).text = application?.name
        applicationView.lbl_ideal.setTextColor(activity?.getColorR(R.color.white)!!)
        layout_grid_horizontal.addView(applicationView)
        view?.let { }
        // The application chip clears the current stack to depth 2. The child chips in
        // fillChildrenOptionsLayout continue from depth 3.
        applicationView.setOnClickListener {
            (activity as MainActivity).clearCurrentStack(2)
        }
    }

    fun fillChildrenOptionsLayout() {
        // With no child options, or no attached view, only the height of the chip row is reset.
        if (isAdded && layout_grid_horizontal != null && childrenOptions != null) {
            layout_grid_horizontal.addLinesHorizontalFromMutableList(
                childrenOptions!!,
                R.layout.row_ideal_product_option_choice
            ) { applicationChild, view ->
                view.layout_ideal_bg.setBackgroundColor(activity?.getColorR(R.color.colorAccent)!!)
                view.findViewById<TextView>(R.id.lbl_ideal).text = applicationChild.name
                view.lbl_ideal.setTextColor(activity?.getColorR(R.color.white)!!)
                view.setOnClickListener {
                    // Each child option sits one stack level after the parent application
                    (activity as MainActivity).clearCurrentStack(2 + childrenOptions!!.indexOf(applicationChild) + 1)
                }
            }
        } else {
            layout_grid_horizontal.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun configureToolbar() {
        tv_toolbar_title.text = resources.getString(R.string.tv_title_all_products)
        ic_toolbar_item.visibility = View.INVISIBLE

        bt_back.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    fun setupList() {
        // Mock default product
        if (mProductList.isEmpty()) {
            // Placeholder items built from ProductApi(-1). They fill the grid until the first page
            // replaces them through adapter.setList.
            mProductList.add(ProductsMapper.toPresentationProductModel(ProductApi(-1)))
            mProductList.add(ProductsMapper.toPresentationProductModel(ProductApi(-1)))
            mProductList.add(ProductsMapper.toPresentationProductModel(ProductApi(-1)))
            mProductList.add(ProductsMapper.toPresentationProductModel(ProductApi(-1)))
        }

        val columnSpace = resources.getDimensionPixelSize(R.dimen.row_product_grid_space_sides)
        val rowSpace = resources.getDimensionPixelSize(R.dimen.row_product_grid_space_bot)
        // Each column takes half of what remains after two side spaces. For example, a width of
        // 1080 with columnSpace 16 gives (1080 - 32) / 2 = 524.
        val widthItem = (this.recyclerViewIdealProducts.width - columnSpace * 2) / 2
        // For example, a height of 1000 with rowSpace 10 gives 1000 / 1.98 - 20 ≈ 485.05. The
        // adapter receives it truncated to 485.
        val heightItem = (this.recyclerViewIdealProducts.height / 1.98) - rowSpace * 2

        recyclerViewIdealProducts.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        if (mDecoration == null) {
            mDecoration = ProductGridDecoration(
                mProductList.size,
                2,
                columnSpace,
                rowSpace,
                widthItem
            )
            recyclerViewIdealProducts.addItemDecoration(mDecoration as ProductGridDecoration)
        }

        // config and instance adapter to list
        adapter = ProductGridAdapter(mProductList, (heightItem).toInt(),
            { itemSelected ->
                val children = childrenOptions.orEmpty()
                // The third argument is the first child's name only when there are at least two
                // children. The fourth is the second child's name, falling back to the first, else
                // empty. For example, [A] gives "" and "A", and [A, B] gives "A" and "B".
                analytics.registerClickInProductIdealEvent(
                    itemSelected.name,
                    application?.name ?: "",
                    if (children.size > 1) children[0].name else "",
                    children.getOrNull(1)?.name ?: children.getOrNull(0)?.name ?: ""
                )

                this.pushFragment(
                    ProductDetailFragment.newInstance(itemSelected)
                )
            },
            {
                // This is the pagination callback. It requests more products of the same category
                // with the fifth argument set to true.
                productsViewModel.getProducts(null, null, null, null, true, categoryID, null)
            },
            { isEmpty ->
                showEmptyView(isEmpty)
            })

        recyclerViewIdealProducts.adapter = adapter
    }

    /**
     * A first page replaces the adapter's list and a later page is appended to it. mProductList
     * follows the list the adapter returns.
     */
    override fun observeEvents() {
        // -- stream products
        productsViewModel.getProductState().observeEvent(
            onSuccess = {
                mProductList = adapter.setList(it)
            },
            onPagination = {
                mProductList = adapter.addToList(it)
            }
        )
    }

    companion object {
        private val TAG: String = IdealProductResultFragment::class.java.toString()

        fun newInstance(
            application: ApplicationModel?,
            childrenOptions: List<ApplicationChildModel>?,
            categoryID: Int?
        ): IdealProductResultFragment {
            val fragment = IdealProductResultFragment()
            // categoryID may be null here, but onCreateView then reads it with a non-null cast.
            fragment.arguments = Bundle().apply {
                putSerializable("categoryID", categoryID)
                putParcelable("application", application)
                // The list is stored as a typed array, which onCreateView casts back to
                // Array<ApplicationChildModel> and turns into a mutable list.
                putSerializable(
                    "childrenOptions",
                    childrenOptions?.toTypedArray()
                )
            }
            return fragment
        }
    }
}
