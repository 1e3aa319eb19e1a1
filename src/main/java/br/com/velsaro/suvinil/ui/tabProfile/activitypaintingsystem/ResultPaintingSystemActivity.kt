/*
 * Shows the painting system result for a chosen surface, feature and state. The three models
 * arrive as intent extras, and the header shows them as up to three step cards above two lists:
 * the painting steps and the suggested products. Each resume rebinds the views and asks the view
 * model for the steps of the feature and state ids. When the steps arrive, their product id string
 * is parsed and sent back to the view model, and the loaded products refill a shared list that
 * feeds a two-column grid. An id of -1 marks a model that was missing from the extras and hides
 * its part of the header.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.Steps
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStatesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStepsModel
import br.com.velsaro.suvinil.presentation.surface.SurfaceStepsViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters.PaintingResultAdapter
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters.ProductGridAdapter
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters.ProductGridDecoration
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.loadSurfaceRes
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.extensions.view.invisible

import kotlinx.android.synthetic.main.activity_result_painting.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class ResultPaintingSystemActivity : BaseActivity() {

    private lateinit var mAdapter: PaintingResultAdapter
    private lateinit var productAdapter: ProductGridAdapter
    private val mViewModel: SurfaceStepsViewModel by viewModel()
    /**
     * Backing list shared with ProductGridAdapter; onProductsListLoaded replaces its contents and
     * setupList wraps it in a new adapter.
     */
    private val mlistProducts = ArrayList<ProductModel>()
    /**
     * Kept so the item decoration is added to the grid only once, since setupList runs on each
     * resume and after each product load, and RecyclerView would stack repeated decorations.
     */
    private var mDecoration: ProductGridDecoration? = null
    /**
     * Set in onCreate and read by every later method, so the three models must be assigned before
     * onResume runs.
     */
    private lateinit var surface: SurfaceModel
    private lateinit var feature: SurfaceFeaturesModel
    private lateinit var state: SurfaceStatesModel

    companion object {
        /**
         * Builds the launch intent from the application instance; the three extra keys must match
         * the ones onCreate reads.
         */
        fun newIntent(surface: SurfaceModel, feature: SurfaceFeaturesModel, state: SurfaceStatesModel) = Intent(SuvinilApplication.getInstance(), ResultPaintingSystemActivity::class.java).apply {
            putExtra("SURFACE_ITEM", surface)
            putExtra("FEATURE_ITEM", feature)
            putExtra("STATE_ITEM", state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_painting)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)
        // Each model falls back to an instance with -1 ids when its key is absent or its
        // parcelable is null, so later checks against -1 decide what is shown.
        val bundle: Bundle? = intent.extras
        bundle?.let {
            if (bundle.containsKey("SURFACE_ITEM")) {
                bundle.getParcelable<SurfaceModel>("SURFACE_ITEM").also { it ->
                    surface = it ?: SurfaceModel(-1,"",-1)
                }
            }else{
                surface = SurfaceModel(-1,"",-1)
            }
            if (bundle.containsKey("FEATURE_ITEM")) {
                bundle.getParcelable<SurfaceFeaturesModel>("FEATURE_ITEM").also { it ->
                    feature = it ?: SurfaceFeaturesModel(-1,-1,"",-1)
                }
            }else{
                feature = SurfaceFeaturesModel(-1,-1,"",-1)
            }
            if (bundle.containsKey("STATE_ITEM")) {
                bundle.getParcelable<SurfaceStatesModel>("STATE_ITEM").also { it ->
                    state = it ?: SurfaceStatesModel(-1,-1,"",-1)
                }
            }else{
                state = SurfaceStatesModel(-1,-1,"",-1)
            }
        }
        // Logs the names of the resolved models, fallbacks included, before any view setup.
        analytics.registerPaintingSystemEvent(surface.name,feature.name,state.name)
        setTransparentStatusBar()
        configureToolbar()
        observeEvents()
    }

    /**
     * Wires both view model streams: steps results go to onStepsListLoaded, which may request
     * products, and product results go to onProductsListLoaded.
     */
    override fun observeEvents() {
        observeProduct()
        observeSurface()
    }

    private fun observeProduct() {
        observeEvent(mViewModel.getProductsState()){
            onProductsListLoaded(it)
        }
    }

    private fun observeSurface() {
        observeEvent(mViewModel.getSurfaceState()){
            onStepsListLoaded(it)
        }
    }

    /**
     * Runs on every return to the screen, so the views, the grid and the steps request are redone
     * each time; the request uses the feature and state ids, which are -1 for fallbacks.
     */
    override fun onResume() {
        super.onResume()
        initViews()
        setupList()
        mViewModel.fetchSteps(feature.id,state.id)

    }

    fun configureToolbar() {
        ic_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The exit animation is set after super so it applies to the finishing transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.close_leave)
    }

    /**
     * With a fallback surface (id -1) nothing here runs, leaving the title, the steps list layout
     * manager and the header cards as inflated.
     */
    private fun initViews() {
        applicationContext?.let { ctx ->
            if (surface.id != -1) {
                txt_title?.visibility = View.VISIBLE
                txt_title?.text = resources.getString(R.string.step_by_step_surface)
                val llManager = LinearLayoutManager(ctx)
                llManager.orientation = LinearLayoutManager.VERTICAL
                recyclerView.apply {
                    setHasFixedSize(false)
                    layoutManager = llManager
                    isNestedScrollingEnabled = false
                }
                setupTopViews()
            }
        }
    }

    private fun setupTopViews() {
        insertElements()
    }

    private fun insertElements() {
        ic_step_one.setColorFilter(getColorR(R.color.white))
        ic_step_one.loadSurfaceRes(surface.id)
        lbl_step_one.text = surface.name
        lbl_step_one.setTextColor(getColorR(R.color.white))
        lbl_step_one.typeface = Typeface.createFromAsset(applicationContext.assets, "fonts/suvinilsans_bold.ttf")

        // Cards are made invisible rather than gone, so a missing feature or state keeps its slot
        // in the header layout.
        if (feature.id != -1) {
            card_step_two.visible()
            lbl_step_two.text = feature.name
            lbl_step_two.setTextColor(getColorR(R.color.white))
            lbl_step_two.typeface = Typeface.createFromAsset(applicationContext.assets, "fonts/suvinilsans_bold.ttf")
        }else{
            card_step_two.invisible()
        }
        if (state.id != -1) {
            card_step_three.visible()
            lbl_step_three.text = state.name
            lbl_step_three.setTextColor(getColorR(R.color.white))
            lbl_step_three.typeface =
                Typeface.createFromAsset(applicationContext.assets, "fonts/suvinilsans_bold.ttf")
        }else{
            card_step_three.invisible()
        }

    }

    /**
     * Called from onResume and after each product load; each call rebuilds the grid layout manager
     * and the adapter over mlistProducts.
     */
    fun setupList(){

        val spacingSides = resources.getDimensionPixelSize(R.dimen.row_product_grid_space_sides)
        val spacingBot = resources.getDimensionPixelSize(R.dimen.row_product_grid_space_bot)

        // Width of one of the two columns after removing both side margins, e.g. width 1080 and
        // spacingSides 32 give (1080 - 64) / 2 = 508.
        val itemWidth = (recyclerViewAllProducts.width - (spacingSides * 2)) / 2

        recyclerViewAllProducts.layoutManager = GridLayoutManager(
            applicationContext, 2,
            RecyclerView.VERTICAL, false)
        // The decoration receives the product count and item width current at its first creation;
        // later calls keep that same instance.
        if (mDecoration == null) {
            mDecoration = ProductGridDecoration(mlistProducts.size, 2,spacingSides,spacingBot,itemWidth)
            recyclerViewAllProducts.addItemDecoration(mDecoration!!)
        }
        // Tapping a product opens its detail screen.
        productAdapter = ProductGridAdapter(mlistProducts,220){ item ->
            startActivity(ProductActivity.newIntent(item))
        }

        recyclerViewAllProducts.apply {
            adapter = productAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Each non-empty step text becomes a Steps entry numbered by its slot, so numbers stay tied to
     * their slot even when an earlier step is empty. For example, with only the second and fourth
     * steps set, the list holds steps 2 and 4.
     */
    private fun onStepsListLoaded(steps: SurfaceStepsModel){
        val list = ArrayList<Steps>()
        if (steps.firstStep.isNotEmpty()) {
            list.add(Steps(1,steps.firstStep))
        }
        if (steps.secondStep.isNotEmpty()) {
            list.add(Steps(2,steps.secondStep))
        }
        if (steps.thirdStep.isNotEmpty()) {
            list.add(Steps(3,steps.thirdStep))
        }
        if (steps.fourthStep.isNotEmpty()) {
            list.add(Steps(4,steps.fourthStep))
        }
        mAdapter = PaintingResultAdapter(list)
        recyclerView.adapter = mAdapter
        if (steps.idProducts.isNotEmpty()) {
            // Ids are expected as a ", "-separated string, so "12, 7, 30" gives [12, 7, 30]. A
            // piece that is not an integer after trimming makes toInt throw NumberFormatException.
            val listProducts = steps.idProducts.split(", ")
            val listIds = ArrayList<Int>()
            listProducts.forEach {
                listIds.add(it.trim().toInt())
            }
            mViewModel.fetchProduts(listIds.toList())
        }
    }
    private fun onProductsListLoaded(listProducts: List<ProductModel>){
        // An empty result leaves the current products and grid untouched.
        if (listProducts.isNotEmpty()) {
            mlistProducts.clear()
            mlistProducts.addAll(listProducts)
            setupList()
        }
    }

    private fun showLoading(show: Boolean){
        progress?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

}
