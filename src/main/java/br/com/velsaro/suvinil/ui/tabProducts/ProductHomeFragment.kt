/*
 * Builds the products tab screen. Once the activity exists, it asks the view model for product
 * groups and promotion banners, and the observers registered in observeEvents send each success,
 * empty result or failure to handlers that fill pagers and show or hide header views. The services
 * pager and the promotions page listener are wired later, from the delayed callback posted in
 * onResume, which also sets the isReady flag that onStop clears. Taps on services, banners, group
 * cards and the all-products button push fragments or open links, and banner taps and selections
 * are sent as view records through FirebaseManagerHelper.
 */
package br.com.velsaro.suvinil.ui.tabProducts

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.ProductsMapper
import br.com.velsaro.suvinil.data.models.domain.Banner
import br.com.velsaro.suvinil.data.models.presentation.GroupProductsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.PromotionBannerModel
import br.com.velsaro.suvinil.presentation.products.ProductHomeViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.AllProductsFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.IdealProductFragment
import br.com.velsaro.suvinil.ui.tabProducts.store.SetAddressFragment
import br.com.velsaro.suvinil.utils.extensions.getScreenHeight
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.openUrl
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.widget.CarouselEffectTransformer
import br.com.velsaro.suvinil.utils.widget.OnRecyclerViewClickListener

import com.rd.PageIndicatorView

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProductHomeFragment: BaseFragment() {

    /**
     * Resolved through Koin on first access with no synchronization, so it is meant for
     * single-thread use; onActivityCreated, the observers and the page listener all share this one
     * instance.
     */
    private val productViewModel: ProductHomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ProductHomeViewModel>()
    }

    /**
     * Handles the four service cards: two pass a fixed web address to openUrl, and the other two
     * push a fragment onto the navigation stack.
     */
    private val onServiceClickListener = object : ProductHomeServicesPagerAdapter.OnServiceClickListener {

        override fun onFindAStoreClick() {
            // Logged before navigating; the record carries empty id and link fields and only the
            // event name.
            FirebaseManagerHelper.recordView(
                FirebaseManagerHelper.Record.create(
                    "",
                    "",
                    "encontre_uma_loja"
                )
            )
            pushFragment(SetAddressFragment.newInstance())
        }

        override fun onColorConsultingClick() {
            // The ?. call skips opening the link when the fragment has no context.
            context?.openUrl("https://shop.brand.example/decoracao-online-archie?utm_source=app&utm_medium=organico&utm_content=aba_produtos")
        }

        override fun onFindYourPainterClick() {
            context?.openUrl("https://brand.example/encontre-seu-pintor?utm_source=app&utm_medium=organico&utm_campaign=aba_produtos")
        }

        override fun onFindYourIdealProductClick() {
            pushFragment(IdealProductFragment.newInstance())
        }
    }

    /**
     * Opens the banner link only when it is non-empty and URLUtil accepts it as a URL, but records
     * the tap in every case, with an empty link field when the link is null.
     */
    private val bannerClickListener = object : OnRecyclerViewClickListener<Banner>() {
        override fun onItemClick(item: Banner) {
            if (!item.link.isNullOrEmpty() && URLUtil.isValidUrl(item.link)) {
                context?.openUrl(item.link)
            }

            val record = FirebaseManagerHelper.Record.create(
                item.id.toString(),
                item.link ?: "",
                "produtos_banner_promocao_toque"
            )
            // The banner's own position field goes into the record extras next to its id and link.
            record.extras.add(item.position.toString())
            FirebaseManagerHelper.recordView(record)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_home, container, false)
    }

    /**
     * Both requests start here, before the delayed initViews, so data may arrive before the
     * services pager is wired; the result handlers look views up directly and do not check
     * isReady.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        productViewModel.getGroupsProducts()
        productViewModel.getPromotionsBanners()
    }

    private fun initViews() {
        // requireView would throw without a view, but initViews is reached only from the onResume
        // callback after its view check, or from onGetProducts.
        val button = requireView().findViewById<AppCompatButton>(R.id.bt_all_products)

        button?.setOnClickListener {
            analytics.registerClickSeeAllProductsEvent()
            // Moves the product placeholder below the bottom of the screen before opening the full
            // list, which gets -1 where a group card passes its id.
            requireView().findViewById<View>(R.id.placeholder_product).y =
                activity!!.getScreenHeight().toFloat()
            pushFragment(AllProductsFragment.newInstance(-1, getString(R.string.tv_title_all_products)))
        }

        fillViewPager()
    }

    private fun fillViewPager() {
        // Everything below, including the promotions listener, runs only when the services pager
        // is found.
        requireView().findViewById<ViewPager>(R.id.productHomeServicesViewPager)?.let { viewPager ->
            viewPager.setPageTransformer(
                false,
                CarouselEffectTransformer()
            )
            viewPager.adapter = ProductHomeServicesPagerAdapter(
                analytics,
                requireContext(),
                onServiceClickListener
            )
            // ViewPager.pageMargin is in pixels, so this gap does not scale with screen density.
            viewPager.pageMargin = 32

            val promotionsViewPager = requireView().findViewById<ViewPager>(R.id.productHomePromotionsViewPager)
            // initViews runs on every resume, so the earlier listener is removed first; without
            // this, each resume would add another listener and log each page selection several
            // times.
            promotionsPageChangeListener?.let { promotionsViewPager.removeOnPageChangeListener(it) }
            promotionsPageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Records a view each time a promotion page becomes selected, using the banner at
                // the same index in the view model's list; nothing is logged while that list is
                // null or empty.
                override fun onPageSelected(position: Int) {
                    productViewModel.listPromotionsBanner?.let {
                        if (it.isNotEmpty()) {
                            productViewModel.listPromotionsBanner?.let { banners ->
                                val record = FirebaseManagerHelper.Record.create(
                                    banners[position].id.toString(),
                                    banners[position].url,
                                    "produtos_banner_promocao_visualizacao"
                                )
                                record.extras.add(position.toString())
                                FirebaseManagerHelper.recordView(record)
                            }
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
            promotionsViewPager.addOnPageChangeListener(promotionsPageChangeListener!!)
        }
    }

    /**
     * Maps the presentation models to banners for the promotions pager and hides the static header
     * views; an empty list takes the fail path instead.
     */
    private fun onGetPromotionsBanner(data: List<PromotionBannerModel>) {
        if (data.isNotEmpty()) {
            // The carousel transformer for this pager is set here, where its adapter is created,
            // rather than in fillViewPager.
            requireView().findViewById<ViewPager>(R.id.productHomePromotionsViewPager).setPageTransformer(
                false,
                CarouselEffectTransformer()
            )

            requireView().findViewById<ViewPager>(R.id.productHomePromotionsViewPager).adapter =
                ProductHomePromotionsPagerAdapter(
                    requireContext(),
                    data.map { item ->
                        ProductsMapper.mapToBanner(item)
                    },
                    bannerClickListener
                )

            requireView().findViewById<View>(R.id.top).gone()
            requireView().findViewById<ViewPager>(R.id.productHomePromotionsViewPager).visible()
            requireView().findViewById<ImageView>(R.id.img_drop).gone()
            requireView().findViewById<ImageView>(R.id.img_toolbar).gone()
            requireView().findViewById<View>(R.id.img_overlay_toolbar).gone()
            requireView().findViewById<TextView>(R.id.someView1).gone()
        } else {
            onGetPromotionsBannerFail()
        }
    }

    /**
     * Falls back to the static header: hides the promotions pager and its dot indicator, and shows
     * the toolbar images, overlay and text view.
     */
    private fun onGetPromotionsBannerFail() {
        requireView().findViewById<ViewPager>(R.id.productHomePromotionsViewPager).gone()
        requireView().findViewById<PageIndicatorView>(R.id.tendencyImagesDotsIndicator).gone()
        requireView().findViewById<View>(R.id.top).gone()
        requireView().findViewById<ImageView>(R.id.img_drop).visible()
        requireView().findViewById<ImageView>(R.id.img_toolbar).visible()
        requireView().findViewById<View>(R.id.img_overlay_toolbar).visible()
        requireView().findViewById<TextView>(R.id.someView1).visible()
    }

    /**
     * Hides the loading placeholder and fills the product pager with group cards; tapping a card
     * opens that group's product list with its id and name and logs the name.
     */
    private fun onGetGroupsProducts(data: List<GroupProductsModel>) {
        requireView().findViewById<View>(R.id.placeholder_product).gone()
        requireView().findViewById<ViewPager>(R.id.viewpager_product).adapter =
            ProductHomePagerAdapter(
                requireContext(),
                data
            ) {
                pushFragment(AllProductsFragment.newInstance(it.id, it.name))
                analytics.registerClickCardHomeProductEvent(it.name)
            }
    }

    private fun onGetGroupsProductsFail() {
        // INVISIBLE rather than GONE, so the pager keeps its space in the layout.
        requireView().findViewById<ViewPager>(R.id.viewpager_product).visibility = View.INVISIBLE
    }

    /**
     * The product list itself is ignored. A result only rewires the pagers, and only between the
     * delayed setup and the next onStop.
     */
    private fun onGetProducts(data: List<ProductModel>?) {
        if (isReady) {
            this.fillViewPager()
        }
    }

    private fun onGetProductsFail() {
    }

    companion object {
        /**
         * Gives the fragment an empty arguments bundle.
         */
        fun newInstance() = ProductHomeFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onResume() {
        super.onResume()

        // Deferred 300 ms so the view and pagers are laid out before they are wired; isReady turns
        // true only after initViews has run. If the view is gone by then, nothing is set up.
        Handler().postDelayed({
            view ?: return@postDelayed
            initViews()
            isReady = true
        }, 300)
    }

    /**
     * Shows the text through the context's message extension; requireContext throws if the
     * fragment is not attached.
     */
    fun showMessage(message: String) {
        requireContext().message(message)
    }


    /**
     * Kept so that fillViewPager can detach the previous listener before adding a new one.
     */
    private var promotionsPageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * True from the delayed setup in onResume until the next onStop; only onGetProducts reads it.
     */
    private var isReady: Boolean = false

    override fun onStop() {
        super.onStop()
        isReady = false
    }

    /**
     * Registers the three observers; each success callback receives the loaded data, and each
     * failure callback goes to the matching fail handler.
     */
    override fun observeEvents() {
        observePromotionsEvents()
        observeProducts()
        observeProductsGroups()
    }

    private fun observeProductsGroups() {
        // A null or empty group list is handled like a failure.
        productViewModel.groupsProductState.observeEvent(onSuccess = {
            if (it.isNullOrEmpty()) {
                onGetGroupsProductsFail()
            } else {
                onGetGroupsProducts(it)
            }
        }, onFailure = { onGetGroupsProductsFail() })
    }

    private fun observeProducts() {
        productViewModel.productsState.observeEvent(onSuccess = {
            onGetProducts(it)
        }, onFailure = { onGetProductsFail() })
    }

    private fun observePromotionsEvents() {
        // A null or empty banner list shows the fallback header, the same as a failure.
        productViewModel.promotionState.observeEvent(onSuccess = {
            if (it.isNullOrEmpty()) {
                onGetPromotionsBannerFail()
            } else {
                onGetPromotionsBanner(it)
            }

        }, onFailure = { onGetPromotionsBannerFail() })
    }
}
