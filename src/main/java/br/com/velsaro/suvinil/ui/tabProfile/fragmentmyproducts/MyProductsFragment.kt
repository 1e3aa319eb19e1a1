/*
 * Shows the user's favorite products. Each resume waits 300 ms, checks connectivity, and then
 * either asks MyProductsViewModel for the products or shows the connection info view. Each list
 * arriving through productsState is handed to setupList. setupList waits until the RecyclerView
 * has been measured, because the row height is derived from it. The adapter's callbacks open
 * ProductDetailFragment for a tapped product and toggle the empty view configured in
 * onViewCreated.
 */
package br.com.velsaro.suvinil.ui.tabProfile.fragmentmyproducts

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.presentation.products.MyProductsViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail.ProductDetailFragment
import br.com.velsaro.suvinil.utils.extensions.addSingleDecoration
import br.com.velsaro.suvinil.utils.extensions.message
import kotlinx.android.synthetic.main.fragment_my_products.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyProductsFragment : BaseFragment() {
    private val myProductsViewModel by viewModel<MyProductsViewModel>()

    private var mAdapter: MyProductListAdapter? = null

    companion object {
        private val TAG = MyProductsFragment::class.java.toString()

        fun newInstance():MyProductsFragment {
            val args = Bundle()
            val fragment = MyProductsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar()
        configureToolbarPadding(layout_toolbar)


        val title = getString(R.string.tv_info_empty1_products)
        val subtitle = getString(R.string.tv_info_empty2_products)
        // These are the texts and icon shown when the adapter reports an empty list.
        setDefaultEmptyView(title, subtitle, R.drawable.ic_empty_products)
    }


    fun configureToolbar() {
        tv_toolbar_title.text = getString(R.string.tv_4_profile)
        // INVISIBLE keeps the item's space in the toolbar layout, unlike GONE.
        ic_toolbar_item.setVisibility(View.INVISIBLE)
        bt_back.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * This runs again on every productsState emission, replacing the layout manager and, after
     * layout, the adapter.
     */
    fun setupList(list: List<ProductModel> = emptyList()) {

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerViewMyProducts.layoutManager = layoutManager

        // The list's height is zero until layout, so each call registers a listener that waits for
        // a layout pass.
        recyclerViewMyProducts.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // A pass with zero width or height is ignored and the listener stays registered.
                // The first sized pass removes it, so each call builds one adapter.
                if (recyclerViewMyProducts.measuredWidth > 0 && recyclerViewMyProducts.measuredHeight > 0){
                    recyclerViewMyProducts.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Each row takes a quarter of the list height
                    val height = (recyclerViewMyProducts.height * 0.25f).toInt()
                    val listener : (ProductModel) -> Unit = {
                        pushFragment(ProductDetailFragment.newInstance(it))
                    }
                    val listenerEmpty : (Boolean) -> Unit = {
                        showEmptyView(it)
                    }

                    // For a 1200 px tall list, height is 300, so four rows fill the view. Building
                    // the adapter immediately calls listenerEmpty, which shows or hides the empty
                    // view.
                    mAdapter = MyProductListAdapter(list, height, listener, listenerEmpty )
                    recyclerViewMyProducts.addSingleDecoration(MyProductsDecoration(recyclerViewMyProducts.resources.getDimension(R.dimen.spacing_my_products).toInt()))
                    recyclerViewMyProducts.adapter = mAdapter
                }
            }
        })
    }


    override fun observeEvents() {
        super.observeEvents()

        observeEvent(myProductsViewModel.productsState){
            onGetFavoriteProducts(it)
        }

    }

    override fun onResume() {
        super.onResume()
        // Handler() binds to the looper of the thread running onResume, and the block runs 300 ms
        // later on each resume.
        Handler().postDelayed({
            onConnect {
                // A fetch is requested only when onConnect passes true. Its result returns through
                // productsState to setupList.
                if (it){
                    myProductsViewModel.getFavoriteProducts()
                } else {
                    showInfoViewConnection()
                }
            }
        }, 300)
    }

    private fun onGetFavoriteProducts(list: List<ProductModel>) {
        setupList(list)
    }

    fun showMessage(message: String) {
        requireContext().message(message)
    }

}
