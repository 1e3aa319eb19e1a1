/*
 * Shows one product's details. The product passed in the launching intent is drawn at once, and a
 * fuller copy is then requested from the view model; when it arrives through the observed product
 * state, it decides which buttons, texts and volume list appear. Favorite changes also go through
 * the view model, whose results update the toolbar icon, and an unauthorized failure opens the
 * authentication flow. Observers are registered in onCreate, before any request is made, and the
 * lateinit mProduct is first assigned in onResume, so click handlers and the delayed fetch read it
 * only after that.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.ProductsMapper
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.response.ProductApi
import br.com.velsaro.suvinil.presentation.products.ProductDetailViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabProducts.activitycalculator.PhaseOneActivity
import br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail.ProductVolumeAdapter
import br.com.velsaro.suvinil.utils.extensions.isUnauthorized
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.openUrl
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillProductData
import br.com.velsaro.suvinil.utils.extensions.stringspan.toHtml
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.activity_product_detail.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductActivity : BaseActivity() {
    private val mUserPreferencesDataSource: PreferencesHelper by inject()
    /**
     * Set from the intent in onResume, then replaced by the fetched copy in onGetProduct; click
     * handlers read it at click time, so they always act on the current copy.
     */
    private lateinit var mProduct: ProductModel
    private val productViewModel: ProductDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product_detail)

        this.overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        // Registered before onResume posts the fetch, so the productState result reaches
        // onGetProduct.
        observeEvents()

        this.setTransparentStatusBar()
        this.configureToolbar()

        bt_technical_info_product_detail.setOnClickListener {
            showDialogTechInfo()
        }

        bt_buy_product_detail.setOnClickListener {
            showBuyProduct(mProduct)
        }
    }

    override fun onResume() {
        super.onResume()
        intent.extras?.let {
            // Without a "product" key, an empty ProductApi is mapped to a model, so the drawing
            // and fetch below still get a product; a value of another type under that key makes
            // the cast throw.
            mProduct = if (it.containsKey("product")) it.get("product") as ProductModel else ProductsMapper.toPresentationProductModel(ProductApi())
        }

        window.decorView.rootView.fillProductData(mProduct) {}

        // Fetch the full product details shortly after the screen is shown
        Handler().postDelayed({
            // This runs on every resume, so returning from the calculator or browser refetches the
            // product and reapplies all visibility rules in onGetProduct.
            productViewModel.getProduct(mProduct.id)
        }, 300)
    }

    fun configureToolbar() {
        layout_toolbar.background = null
        layout_toolbar.setBackgroundColor(ContextCompat.getColor(this.applicationContext, android.R.color.transparent))
        tv_toolbar_title.visibility = View.INVISIBLE
        ic_toolbar_item.visibility = View.VISIBLE
        // The toggle result comes back through favoriteState, handled in observeOnFavoriteState.
        ic_toolbar_item.setOnClickListener { productViewModel.onFavoriteProduct(mProduct) }
        ic_toolbar_item.setColorFilter(ContextCompat.getColor(this.applicationContext, R.color.white));

        bt_back.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the exit animation replaces the default one for this finish.
        this.overridePendingTransition(0, R.anim.close_leave)
    }

    private fun showDialogTechInfo() {
        val dialog = DefaultDialog(this, R.layout.dialog_yes_no)
        dialog.setCancelable(false)
        dialog.view.findViewById<TextView>(R.id.title_dialog).text = resources.getString(R.string.title_tech_info_dialog)
        dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text = resources.getString(R.string.ok_tech_info_dialog)
        dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text = resources.getString(R.string.cancel_tech_info_dialog)
        dialog.view.findViewById<View>(R.id.bt_ok_dialog).setOnClickListener {
            dialog.dismiss()
            // The bulletin is appended to a fixed base address; the button that opens this dialog
            // is shown only when the bulletin is non-empty.
            applicationContext?.openUrl("https://www.paint-brand.example${mProduct.bulletin}")
        }
        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showBuyProduct(product: ProductModel) {
        applicationContext?.openUrl(mProduct.storeLink)
    }

    fun showMessage(message: String) {
        applicationContext.message(message);
    }

    private fun onGetProduct(product: ProductModel) {
        // Asks for a fresh favorite flag; its answer arrives via isFavoriteState and calls
        // configureFavoriteButton again, overriding the flag applied on the next line.
        productViewModel.isFavoriteProduct(product.id)
        configureFavoriteButton(product.isFavorite)
        mProduct = product

        mProduct.description = product.description
        // Shown only for painter or Clecker users whose product has a bulletin; for example, a
        // painter with an empty bulletin gets the button hidden.
        if ((mUserPreferencesDataSource.isPainter() || mUserPreferencesDataSource.isClecker()) && !TextUtils.isEmpty(product.bulletin))
            bt_technical_info_product_detail.visible()
        else
            bt_technical_info_product_detail.gone()

        // A Clecker user never sees the buy button, even when a store link exists.
        if ((!TextUtils.isEmpty(mProduct.storeLink)) && !mUserPreferencesDataSource.isClecker())
            bt_buy_product_detail.visible()
        else
            bt_buy_product_detail.gone()

        tv_desc.text = product.description.toHtml()
        // The text is set first, and an empty description then hides the view; any other
        // description makes it visible again on a later fetch.
        if (TextUtils.isEmpty(product.description)) {
            tv_desc.gone()
        } else {
            tv_desc.visible()
        }

        tv_process.text = product.process
        // Only the empty case is handled here; otherwise the label and text keep their current
        // visibility.
        if (TextUtils.isEmpty(mProduct.process)) {
            tv_process.gone()
            tv_process_label.gone()
        }

        if (product.volumes.isNotEmpty()) {
            bt_calculator_button.setOnClickListener {
                // Opens the calculator with mode 1 and the current product's volumes, read when
                // the button is clicked.
                startActivity(PhaseOneActivity.newIntent(1, mProduct.volumes, mProduct))
            }

            // A new horizontal layout manager and adapter are attached on each fetch, replacing
            // the previous ones.
            val linearH = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
            recyclerViewVolumes.layoutManager = linearH
            recyclerViewVolumes.adapter = ProductVolumeAdapter(product.volumes)

        } else {
            txtVolumes.gone()
            recyclerViewVolumes.gone()
            bt_calculator_button.gone()
        }
    }

    /**
     * Handles the result of a favorite toggle, keeping the model flag and the icon in step.
     */
    private fun onSuccessFavoriteProduct(isFavorite: Boolean) {
        mProduct.isFavorite = isFavorite
        ic_toolbar_item.configureFavoriteView(isFavorite)
    }

    /**
     * Same update as onSuccessFavoriteProduct, used for loaded or queried favorite state rather
     * than a toggle.
     */
    private fun configureFavoriteButton(isFavorite: Boolean) {
        mProduct.isFavorite = isFavorite
        ic_toolbar_item.configureFavoriteView(isFavorite)
    }

    private fun onUnauthorizedFavoriteProduct() {
        // After a successful login, the app restarts at MainActivity through its reset intent; a
        // cancelled login leaves this screen as it is.
        startActivity(MainAuthenticationActivity.newIntentResult {
            if (it) startActivity(MainActivity.resetIntentLogin())
        })
    }

    override fun observeEvents() {
        observeFavoriteState()
        observeProductDetailsState()
    }

    private fun observeFavoriteState() {
        observeOnFavoriteState()
        observeIsFavoriteState()
    }

    private fun observeIsFavoriteState() {
        productViewModel.isFavoriteState.observeEvent(onSuccess = {
            configureFavoriteButton(it)
        })
    }

    private fun observeOnFavoriteState() {
        // Failures other than unauthorized are not handled.
        productViewModel.favoriteState.observeEvent(onSuccess = {
            onSuccessFavoriteProduct(it)
        }, onFailure = {
            if (it.isUnauthorized()) onUnauthorizedFavoriteProduct()
        })
    }

    private fun observeProductDetailsState() {
        productViewModel.productState.observeEvent(onSuccess = {
            onGetProduct(it)
        })
    }

    companion object {
        fun newIntent(product: ProductModel): Intent {
            val intent = Intent(SuvinilApplication.getInstance(), ProductActivity::class.java)
            // Stored under the same "product" key that onResume reads, as a Parcelable so it fits
            // in the intent extras.
            intent.putExtra("product", product as Parcelable)
            return intent
        }
    }
}
