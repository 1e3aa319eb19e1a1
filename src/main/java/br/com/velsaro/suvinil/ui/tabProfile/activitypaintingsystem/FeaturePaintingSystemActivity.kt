/*
 * Shows the painting-system features of one surface and opens a detail screen for whichever
 * feature is tapped. The surface comes in as an intent extra built by newIntent. onCreate sets up
 * the layout and toolbar and subscribes to the view model's feature state. onResume then redraws
 * the header views and asks the view model to fetch features for the surface id. The subscription
 * shows or hides the progress view, and for a non-empty list it installs an adapter whose click
 * starts StatePaintingSystemActivity. An id of -1 skips both the header setup and the fetch.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.presentation.surface.SurfaceChildrensViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters.PaintingStepsAdapter
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.loadSurfaceRes
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeaturePaintingSystemActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the view model is resolved without
     * locking on first access from the UI callbacks.
     */
    private val mViewModel: SurfaceChildrensViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<SurfaceChildrensViewModel>()
    }

    // Falls back to an empty surface when the extra is missing
    private val surface by lazy {
        // takeIf checks that the key exists before reading it, so a missing extra yields the -1 id
        // that onResume and initViews test for.
        this.intent.extras?.takeIf {
            it.containsKey("SURFACE_ITEM")
        }?.getParcelable<SurfaceModel>("SURFACE_ITEM") ?: SurfaceModel(-1, "", -1)
    }

    /**
     * Assigned only when a non-empty list arrives, so reading it earlier would throw.
     */
    private lateinit var mAdapter: PaintingStepsAdapter<SurfaceFeaturesModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_features)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)

        setTransparentStatusBar()
        configureToolbar()
        // Subscribes here, once, before onResume starts the first fetch.
        observeEvents()
    }

    override fun observeEvents() {
        // The first lambda receives the loading flag and the second receives the loaded feature
        // list.
        observeEvent(mViewModel.getSurfacesFeaturesState(), { showLoading(it) }) { onSurfaceFeaturesListLoaded(it) }
    }

    fun configureToolbar() {
        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the close animation replaces the default exit transition.
        overridePendingTransition(0, R.anim.close_leave)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the detail screen rebuilds the header and
        // fetches the list again.
        initViews()
        if (surface.id != -1)
            mViewModel.fetchFeatures(surface.id)
    }

    private fun initViews() {
        if (applicationContext != null && surface.id != -1) {
            findViewById<TextView>(R.id.txt_title)?.visibility = View.VISIBLE

            if (surface.id != -1)
                findViewById<TextView>(R.id.txt_title)?.setCustomFontAndColor(CustomSpanSetup().apply {
                    boldPositions = arrayListOf(0)
                },
                    {},
                    (getString(R.string.tv_painting_system_step_two_ptone) + " "),
                    getString(R.string.tv_painting_system_step_two_pttwo)
                )

            // A new vertical manager is attached on each resume because initViews runs every time.
            val manager = LinearLayoutManager(applicationContext)
            manager.orientation = LinearLayoutManager.VERTICAL

            findViewById<RecyclerView>(R.id.recyclerView)?.setHasFixedSize(false)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

            setupTopViews()
        }
    }

    private fun setupTopViews() {
        insertElements()
    }

    private fun insertElements() {
        findViewById<ImageView>(R.id.ic_step_one).setColorFilter(getColorR(R.color.white))
        findViewById<ImageView>(R.id.ic_step_one).loadSurfaceRes(surface.id)
        findViewById<TextView>(R.id.lbl_step_one).text = surface.name
        findViewById<TextView>(R.id.lbl_step_one).setTextColor(getColorR(R.color.white))
        findViewById<TextView>(R.id.lbl_step_one).typeface =
            Typeface.createFromAsset(applicationContext.assets, "fonts/suvinilsans_bold.ttf")
    }

    private fun onSurfaceFeaturesListLoaded(featuresList: List<SurfaceFeaturesModel>) {
        // An empty list leaves any adapter from an earlier load in place.
        if (featuresList.isNotEmpty()) {
            mAdapter = PaintingStepsAdapter(featuresList) {
                // The clicked item is cast back to the feature model and passed along with the
                // current surface.
                startActivity(StatePaintingSystemActivity.newIntent(surface, it as SurfaceFeaturesModel))
            }
            findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        }
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE hides the progress view but keeps its space in the layout.
        findViewById<LinearLayout>(R.id.progress).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun registerScreen() {
        super.registerScreen()
        // The screen name is built from the surface, which may be the fallback surface.
        analytics.setScreenName(screenNameHelper.buildSurfaceScreenName(surface))
    }

    companion object {

        /**
         * The extra key must match the key that the surface property reads.
         */
        fun newIntent(surface: SurfaceModel): Intent =
            Intent(SuvinilApplication.instance, FeaturePaintingSystemActivity::class.java)
                .putExtra("SURFACE_ITEM", surface)
    }
}
