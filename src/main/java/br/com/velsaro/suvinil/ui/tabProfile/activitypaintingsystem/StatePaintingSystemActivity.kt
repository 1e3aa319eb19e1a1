/*
 * Shows the states available for one surface and feature in the painting-system flow, and opens
 * the result screen for whichever state is tapped. The surface and feature arrive as parcelable
 * extras set by newIntent and are read lazily, with id -1 marking a missing value. onCreate sets
 * the layout and subscribes to the view model's states stream. onResume redraws the header and
 * requests the states again, so the list is refetched each time the screen returns to the
 * foreground. A non-empty result gets an adapter whose click handler logs a view record before
 * navigating.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.SurfaceFeaturesModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStatesModel
import br.com.velsaro.suvinil.presentation.surface.SurfaceChildrensViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters.PaintingStepsAdapter
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.loadSurfaceRes
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper

import kotlinx.android.synthetic.main.activity_features.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class StatePaintingSystemActivity : BaseActivity() {

    private val mViewModel: SurfaceChildrensViewModel by viewModel()
    /**
     * Assigned only in onSurfaceStatesListLoaded, and only when a non-empty list arrives.
     */
    private lateinit var mAdapter: PaintingStepsAdapter<SurfaceStatesModel>

    companion object {
        fun newIntent(surface: SurfaceModel, feature: SurfaceFeaturesModel): Intent {
            // Built from the application instance rather than a caller context; the two keys must
            // match the ones the lazy properties read.
            val intent = Intent(SuvinilApplication.getInstance(), StatePaintingSystemActivity::class.java)
            intent.putExtra("SURFACE_ITEM", surface)
            intent.putExtra("FEATURE_ITEM", feature)
            return intent
        }
    }

    // Falls back to a placeholder surface (id -1) when the extra is missing
    private val surface: SurfaceModel by lazy {
        intent.extras?.let {
            val p = when {
                it.containsKey("SURFACE_ITEM") -> {
                    it.getParcelable("SURFACE_ITEM") ?: SurfaceModel(-1, "", -1)
                }
                else -> SurfaceModel(-1, "", -1)
            }
            p
        } ?: SurfaceModel(-1, "", -1)
    }

    // Falls back to a placeholder feature (id -1) when the extra is missing
    private val feature: SurfaceFeaturesModel by lazy {
        intent.extras?.let {
            val p = when {
                it.containsKey("FEATURE_ITEM") -> {
                    it.getParcelable("FEATURE_ITEM") ?: SurfaceFeaturesModel(-1, -1, "", -1)
                }
                else -> SurfaceFeaturesModel(-1, -1, "", -1)
            }
            p
        } ?: SurfaceFeaturesModel(-1, -1, "", -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_features)
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)
        setTransparentStatusBar()
        configureToolbar()
        observeEvents()
    }

    override fun observeEvents() {
        // The second lambda toggles the progress view, and onSuccess receives the loaded states
        // list.
        observeEvent(mViewModel.getSurfacesState(), { showLoading(it) }, onSuccess = { onSurfaceStatesListLoaded(it) })
    }

    fun configureToolbar() {
        ic_back.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.close_leave)
    }

    override fun onResume() {
        super.onResume()
        initViews()
        // Requests states only when both extras were real; with either placeholder no request is
        // made and the list stays empty.
        if (surface.id != -1 && feature.id != -1) {
            mViewModel.fetchStates(feature.id)
        }
    }

    private fun initViews() {
        // A placeholder surface skips the title, the layout manager and the step cards entirely.
        if (applicationContext != null && surface.id != -1) {
            txt_title?.visibility = View.VISIBLE

            if (surface.id != -1 && feature.id != -1) {
                txt_title?.text = resources.getString(R.string.surface_situation)
            }

            // A new layout manager is attached on every resume, because initViews runs from
            // onResume.
            val llm = LinearLayoutManager(applicationContext)
            llm.orientation = RecyclerView.VERTICAL
            recyclerView?.setHasFixedSize(false)
            recyclerView.layoutManager = llm

            setupTopViews()
        }
    }

    private fun setupTopViews() {
        insertElements()
    }

    override fun registerScreen() {
        super.registerScreen()
        // Both lazy values feed the screen name, so missing extras produce a name built from the
        // placeholders.
        analytics.setScreenName(screenNameHelper.buildStateSurfaceScreenName(surface, feature))
    }


    private fun insertElements() {
        ic_step_one.setColorFilter(getColorR(R.color.white))

        ic_step_one.loadSurfaceRes(this.surface.id)
        lbl_step_one.text = this.surface.name
        lbl_step_one.setTextColor(getColorR(R.color.white))
        // The font is loaded from assets again on each resume, once per label.
        lbl_step_one.typeface = Typeface.createFromAsset(applicationContext.assets, "fonts/suvinilsans_bold.ttf")

        // The second step card shows only when a real feature id was passed.
        if (this.feature.id != -1) {
            card_step_two.visible()
            lbl_step_two.text = this.feature.name
            lbl_step_two.setTextColor(getColorR(R.color.white))
            lbl_step_two.typeface = Typeface.createFromAsset(applicationContext.assets, "fonts/suvinilsans_bold.ttf")
        } else {
            card_step_two.invisible()
        }
    }

    private fun onSurfaceStatesListLoaded(statesList: List<SurfaceStatesModel>) {
        // An empty list leaves whatever adapter was set before, or none, in place.
        if (statesList.isNotEmpty()) {
            mAdapter = PaintingStepsAdapter(statesList) {
                // Assumes the adapter hands back SurfaceStatesModel items; any other type would
                // fail this cast.
                val featureItens = it as SurfaceStatesModel
                // Logs the tapped state's name under the painting-systems category, then appends
                // the surface and feature names to the record's extras in that order.
                val record = FirebaseManagerHelper.Record.create("", featureItens.name, "sistemas_pinturas")
                val extras = record.extras
                extras.add(surface.name)
                extras.add(feature.name)
                FirebaseManagerHelper.recordView(record)
                startActivity(ResultPaintingSystemActivity.newIntent(surface, feature, featureItens))
            }
            recyclerView.adapter = mAdapter
        }
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE rather than GONE, so the progress view keeps its space in the layout.
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

}
