/*
 * Shows the detail screen for one product, built from a ProductModel and an optional ColorModel
 * that are passed in the fragment arguments. onCreateView reads the arguments, and onViewCreated
 * fills the initial views and wires the buttons. onResume then either trims the layout for mock
 * products or asks ProductDetailViewModel to load the full product. Results come back through the
 * observers registered in observeEvents: productState drives onGetProduct, and isFavoriteState and
 * favoriteState keep the toolbar favorite icon and mProduct.isFavorite in step. Favoriting needs a
 * logged-in user; otherwise the authentication flow opens instead.
 */
package br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.withClickableSpan
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.products.ProductDetailViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabProducts.activitycalculator.PhaseOneActivity
import br.com.velsaro.suvinil.utils.extensions.getColor
import br.com.velsaro.suvinil.utils.extensions.isUnauthorized
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.openUrl
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillProductData
import br.com.velsaro.suvinil.utils.extensions.stringspan.toHtml
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper

import kotlinx.android.synthetic.main.fragment_product_detail.*
import kotlinx.android.synthetic.main.fragment_product_detail.view.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductDetailFragment : BaseFragment() {

    /**
     * Set in onCreateView and replaced by each loaded product in onGetProduct; reading it before
     * onCreateView throws.
     */
    private lateinit var mProduct: ProductModel
    /**
     * Non-null only when the fragment was built with the color variant of newInstance; it changes
     * what the back button does.
     */
    private var color: ColorModel? = null
    private val productViewModel: ProductDetailViewModel by viewModel()
    private val mPreferencesHelper: PreferencesHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_product_detail, container, false)
        // The non-null cast fails with an exception if the "product" argument is absent, so every
        // instance must come from newInstance or carry that key.
        mProduct = arguments?.getParcelable<ProductModel>("product") as ProductModel
        color = arguments?.getSerializable("color") as ColorModel?
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbarPadding(requireView().layout_toolbar)

        view.fillProductData(
            mProduct,
            {}
        )

        bt_technical_info_product_detail.setOnClickListener {
            analytics.registerActionProductsEvent("boletim-tecnico", mProduct.name)
            showDialogTechInfo()
        }

        bt_buy_product_detail.setOnClickListener {
            analytics.registerActionProductsEvent("comprar", mProduct.name)
            val record = FirebaseManagerHelper.Record.create(mProduct.id.toString(), mProduct.name, "produtos_botao_comprar_toque")
            FirebaseManagerHelper.recordView(record)
            showBuyProduct(mProduct)
        }

        configureFavoriteButton(mProduct.isFavorite)

        // A yieldFinish of -1 means there is no yield figure, so the disclaimer row is hidden.
        if (mProduct.yieldFinish != -1) {
            setClickableSpan()
            disclaimer_item.visibility = View.VISIBLE
        } else disclaimer_item.visibility = View.GONE
    }

    private fun setClickableSpan() {
        val spanableString = SpannableString(getString(R.string.disclaimer))

        // The click handler opens the disclaimer_url string resource from the disclaimer_clickable
        // part of the disclaimer text.
        val content = spanableString.withClickableSpan(requireContext(), getString(R.string.disclaimer_clickable)) {
            context?.openUrl(getString(R.string.disclaimer_url))
        }

        with(disclaimer_link) {
            // Without LinkMovementMethod, taps never reach the ClickableSpan and the link would do
            // nothing.
            movementMethod = LinkMovementMethod.getInstance()
            setText(content, TextView.BufferType.SPANNABLE)
            isClickable = true
        }
    }

    /**
     * This runs on every return to the fragment, so a non-mock product is requested again each
     * time.
     */
    override fun onResume() {
        super.onResume()
        registerAction()
        configureToolbar()
        // Mock products never reach the view model, so onGetProduct never runs for them; the
        // volume and process sections stay hidden and the buy button is forced visible.
        if (mProduct.isMock) {
            tv_process.gone()
            tv_process_label.gone()
            txtVolumes.gone()
            recyclerViewVolumes.gone()
            ic_toolbar_item.gone()
            bt_buy_product_detail.visible()
            bt_calculator_button.gone()
        } else {
            // The 300 ms delay is posted on the current thread's looper and is not cancelled if
            // the fragment leaves first.
            Handler().postDelayed({ productViewModel.getProduct(mProduct.id) }, 300)
        }
    }

    override fun registerScreen() {
        super.registerScreen()
        // The screen name is derived from the whole arguments bundle, which is the only place the
        // "from" argument can take effect.
        analytics.setScreenName(screenNameHelper.buildProductDetailScreenName(requireArguments()))
    }

    /**
     * Makes the toolbar transparent, hides its title and tints the favorite icon white.
     */
    fun configureToolbar() {
        requireView().layout_toolbar.setBackgroundResource(0)
        requireView().layout_toolbar.setBackgroundColor(getColor(android.R.color.transparent))
        requireView().tv_toolbar_title.visibility = View.INVISIBLE
        requireView().ic_toolbar_item.setColorFilter(getColor(R.color.white))

        bt_back.setOnClickListener {
            // With a color present, this fragment is popped and ColorModalActivity is reopened
            // with that color and TAG; the cast requires MainActivity as host.
            if(color != null) {
                (activity as MainActivity).popFragment()

                activity?.startActivity(
                    ColorModalActivity.newIntent(color!!, true, TAG)
                )
            } else {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Called at setup and again on each isFavoriteState event; it stores the flag, redraws the
     * icon and re-registers the click listener.
     */
    private fun configureFavoriteButton(isFavorite: Boolean) {
        mProduct.isFavorite = isFavorite
        requireView().ic_toolbar_item.configureFavoriteView(mProduct.isFavorite)

        requireView().ic_toolbar_item.setOnClickListener {
            // Logged-out users are sent to authentication and no favorite request is made.
            if (mPreferencesHelper.isLogged()) {
                analytics.registerActionProductsEvent("favoritar", mProduct.name)
                productViewModel.onFavoriteProduct(mProduct)
            } else {
                onUnauthorizedFavoriteProduct()
            }
        }
    }

    /**
     * The parameter shadows the field, so the bare name means the freshly loaded product until the
     * assignment below.
     */
    private fun onGetProduct(mProduct: ProductModel) {
        if (mPreferencesHelper.isLogged()) {
            // The result arrives later through isFavoriteState, not here.
            productViewModel.isFavoriteProduct(mProduct.id)
        }

        this.mProduct = mProduct
        this.mProduct.description = mProduct.description
        // Technical info shows only for painter or clecker users with a non-empty bulletin; for
        // example, a painter with an empty bulletin gets the button hidden.
        if ((!mPreferencesHelper.isPainter()&&!mPreferencesHelper.isClecker())||TextUtils.isEmpty(this.mProduct.bulletin)) {
            bt_technical_info_product_detail.gone()
        } else {
            bt_technical_info_product_detail.visible()
        }

        // Buy hides when there is no store link or the user is a clecker, even if a link exists.
        if (TextUtils.isEmpty(this.mProduct.storeLink) ||mPreferencesHelper.isClecker()) {
            bt_buy_product_detail.gone()
        } else {
            bt_buy_product_detail.visible()
        }

        tv_desc.text = mProduct.description.toHtml()
        if(TextUtils.isEmpty(mProduct.description)) tv_desc.gone() else tv_desc.visible()

        tv_process.text = mProduct.process
        // The process views are only hidden here, never made visible again, so a product without a
        // process keeps them gone on later loads.
        if(TextUtils.isEmpty(this.mProduct.process)) {
            tv_process.gone()
            tv_process_label.gone()
        }


        // The calculator and the horizontal volume list need at least one volume; with none, all
        // three volume views are hidden.
        if (mProduct.volumes.isNotEmpty()) {
            bt_calculator_button.setOnClickListener {
                analytics.registerClickInkCalculatorEvent(this.mProduct)
                // PhaseOneActivity receives 1, the product's volumes and the product itself.
                startActivity(PhaseOneActivity.newIntent(1, this.mProduct.volumes, this.mProduct))
            }

            val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerViewVolumes.layoutManager = manager

            val adapter = ProductVolumeAdapter(mProduct.volumes)
            recyclerViewVolumes.adapter = adapter
        } else {
            txtVolumes.gone()
            recyclerViewVolumes.gone()
            bt_calculator_button.gone()
        }
    }

    /**
     * Applies the server's favorite result to both the model and the icon, so later toggles start
     * from the confirmed value.
     */
    private fun onSuccessFavoriteProduct(favorite: Boolean) {
        mProduct.isFavorite = favorite
        requireView().ic_toolbar_item.configureFavoriteView(favorite)
    }

    /**
     * On a successful login, MainActivity is restarted with its login reset intent so the screens
     * pick up the new session.
     */
    private fun onUnauthorizedFavoriteProduct() {
        requireContext().startActivity(MainAuthenticationActivity.newIntentResult { resultOk ->
            if (resultOk) requireContext().startActivity(MainActivity.resetIntentLogin())
        })
    }

    /**
     * A non-cancelable yes/no dialog: OK records the bulletin view and opens the bulletin path
     * appended to a fixed base address; cancel only dismisses it.
     */
    private fun showDialogTechInfo() {
        val dialog = DefaultDialog(requireContext(), R.layout.dialog_yes_no)
        dialog.setCancelable(false)
        dialog.view.findViewById<TextView>(R.id.title_dialog).text =
            resources.getString(R.string.title_tech_info_dialog)
        dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text =
            resources.getString(R.string.ok_tech_info_dialog)
        dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text =
            resources.getString(R.string.cancel_tech_info_dialog)

        dialog.view.findViewById<View>(R.id.bt_ok_dialog).setOnClickListener {
            dialog.dismiss()
            // The record id is empty here, the bulletin path goes in the second slot and the
            // product name is added as an extra.
            val record = FirebaseManagerHelper.Record.create("",mProduct.bulletin , "boletins_tecnicos")
            record.extras.add(mProduct.name)
            FirebaseManagerHelper.recordView(record)
            context?.openUrl("https://www.paint-catalog.example${mProduct.bulletin}")
        }

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun showBuyProduct(product: ProductModel) {
        context?.openUrl(product.storeLink)
    }

    /**
     * Registers the three state observers; onGetProduct and the favorite updates run only through
     * these.
     */
    override fun observeEvents() {
        observeFavoriteState()
        observeProductDetailsState()
    }

    private fun observeFavoriteState() {
        observeOnFavoriteState()
        observerIsFavoriteState()
    }

    private fun observerIsFavoriteState() {
        productViewModel.isFavoriteState.observeEvent { state ->
            configureFavoriteButton(state)
        }
    }

    private fun observeOnFavoriteState() {
        // Only unauthorized failures get a response, by reopening authentication; any other
        // failure is ignored.
        productViewModel.favoriteState.observeEvent(
            onFailure = {
                if (it.isUnauthorized()) {
                    onUnauthorizedFavoriteProduct()
                }
            },
            onSuccess = ::onSuccessFavoriteProduct
        )
    }

    private fun observeProductDetailsState() {
        productViewModel.productState.observeEvent {
            onGetProduct(it)
        }
    }

    companion object {

        /**
         * Passed to ColorModalActivity when returning to the color modal.
         */
        private val TAG = "produtos_detalhes"

        /**
         * The default empty "from" keeps the same argument keys whether or not the caller names an
         * origin.
         */
        fun newInstance(product: ProductModel, from: String = "") =
            ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("product", product)
                    putString("from", from)
                }
            }

        /**
         * Used when the product is opened from a color; the back button then reopens that color's
         * modal.
         */
        fun newInstance(product: ProductModel, color: ColorModel) =
            ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("product", product)
                    putSerializable("color", color)
                }
            }
    }

    /**
     * Shows text through the context's message extension and needs the fragment to be attached.
     */
    fun showMessage(message: String) = requireContext().message(message)

}
