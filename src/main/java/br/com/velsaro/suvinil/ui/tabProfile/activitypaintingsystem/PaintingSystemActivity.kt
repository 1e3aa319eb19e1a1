/*
 * Shows the available painting surfaces in a three-column grid, where each cell opens a detail
 * screen for its surface. onCreate inflates the layout, plays the enter animation, wires the back
 * button and subscribes to the view model's surface state. On every onResume, after a 300 ms
 * delay, it prepares the toolbar images and title and asks the view model to fetch surfaces. The
 * loaded list then arrives through the observer in onSurfaceListLoaded.
 */
package br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.SurfaceModel
import br.com.velsaro.suvinil.presentation.surface.SurfaceViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addGrid
import br.com.velsaro.suvinil.utils.extensions.projectOnly.forceVisibility
import br.com.velsaro.suvinil.utils.extensions.projectOnly.loadSurfaceRes
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor

import kotlinx.android.synthetic.main.activity_painting_system.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class PaintingSystemActivity : BaseActivity() {

    companion object {
        /**
         * Uses the application instance as the context, so callers need no context of their own to
         * build the intent.
         */
        fun newIntent(): Intent {
            return Intent(SuvinilApplication.getInstance(), PaintingSystemActivity::class.java)
        }
    }

    private val mViewModel: SurfaceViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_system)

        overridePendingTransition(R.anim.open_enter_bottom, R.anim.stay)
        setTransparentStatusBar()

        configureToolbar()
        // Subscribing here, before onResume posts the fetch, means the first result published by
        // the view model already has an observer.
        observeEvents()
    }

    override fun observeEvents() {
        observeEvent(mViewModel.getSurfaceState()) { onSurfaceListLoaded(it) }
    }

    override fun onResume() {
        super.onResume()

        // Posted on the current thread's looper with a 300 ms delay; because it runs on every
        // resume, coming back from the detail screen fetches the list again.
        Handler().postDelayed({
            initViews()
            mViewModel.fetchSurface()
        }, 300)
    }

    fun configureToolbar() {
        ic_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so this close animation replaces the default exit transition.
        overridePendingTransition(0, R.anim.close_leave)
    }

    private fun initViews() {
        // Toolbar
        applicationContext?.forceVisibility(img_toolbar_paint_sys) {
            img_toolbar_paint_sys?.visibility = View.VISIBLE
        }

        // Toolbar Drop
        applicationContext?.forceVisibility(img_drop_paint_syst) {
            img_drop_paint_syst?.visibility = View.VISIBLE
        }

        // Title
        txt_title.setCustomFontAndColor(CustomSpanSetup().apply {
            // Marks position 1 as bold; the array below has two parts, joined by the trailing
            // space on the first.
            setBoldPositions(arrayListOf(1))
        },
            {},
            arrayOf(
                "${getString(R.string.tv_painting_system_title_ptone)} ",
                "${getString(R.string.tv_painting_system_title_pttwo)}"
            ))
    }

    private fun onSurfaceListLoaded(surfaceList: List<SurfaceModel>) {
        // An empty list leaves the grid as it was.
        if (surfaceList.isNotEmpty()) {
            if (layout_grid != null) {

                layout_grid.addGrid(3, surfaceList, R.layout.row_ideal_product_application) { surface, view ->
                    val icIdeal : ImageView = view.findViewById(R.id.ic_ideal)
                    val lblIdeal : TextView = view.findViewById(R.id.lbl_ideal)

                    icIdeal.loadSurfaceRes(surface.id)
                    lblIdeal.text = surface.name

                    // Each cell captures its own SurfaceModel and passes it to the detail screen.
                    view.setOnClickListener {
                        startActivity(
                            FeaturePaintingSystemActivity.newIntent(surface)
                        )
                    }

                }
            }
        }
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE hides the indicator but keeps its space in the layout.
        progress?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
