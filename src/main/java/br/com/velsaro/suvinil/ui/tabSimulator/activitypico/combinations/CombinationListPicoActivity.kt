/*
 * Shows a vertical list of colour palette combinations supplied by CombinationListPicoViewModel.
 * Each resume asks the view model for palettes with colour. Its state then delivers either a full
 * list, which rebuilds the adapter, or an extra page, which is appended to the current adapter.
 * Loading events swap a full-screen progress bar with the list. Reaching the bottom of the list
 * asks for more only while the view model reports a next page. Tapping a palette opens its detail
 * screen, and liking one passes it to the view model.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico.combinations

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.presentation.palette.CombinationListPicoViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

import kotlinx.android.synthetic.main.activity_combination_list_pico.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationListPicoActivity : BaseActivity() {

    /**
     * Koin resolves this lazily, so the view model is created on first access, which happens in
     * observeEvents during onCreate.
     */
    private val mViewModel by viewModel<CombinationListPicoViewModel>()

    /**
     * This stays null until the first full list arrives. Because onGetPaletsPage uses a safe call,
     * a page delivered before then is dropped.
     */
    private var mAdapter: CombinationListPicoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_combination_list_pico)

        configureToolbar()
        observeEvents()
    }

    /**
     * onCreate calls this after setting the layout, so all observers are registered before
     * onResume makes the first request.
     */
    override fun observeEvents() {
        observeAllPalettes()
        observePalettesWithColor()
        observeFavoritePalette()
    }

    /**
     * Both this state and palettesWithColorState send full lists to onGetPalets, so whichever
     * emits last decides what the list shows.
     */
    private fun observeAllPalettes() {
        observeEvent(
                mViewModel.palettesAllState,
                onLoading = {
                    showLoading(it)
                },
                onSuccess = {
                    onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
                })
    }

    /**
     * This state sends both full lists (onSuccess) and extra pages (onPagination).
     */
    private fun observePalettesWithColor() {
        observeEvent(
                mViewModel.palettesWithColorState,
                onLoading = {
                    showLoading(it)
                },
                onPagination = {
                    onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it))
                },
                onSuccess = {
                    onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
                })
    }

    private fun observeFavoritePalette() {
        observeEvent(
                mViewModel.favoritePaletteState,
                onSuccess = {
                })
    }

    fun configureToolbar() {
        setTransparentStatusBar()

        layout_toolbar.setBackgroundColor(ContextCompat.getColor(
                this,
                android.R.color.transparent
        ))

        tv_toolbar_title.text = string(R.string.title_combinations_list)
        tv_toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.simulator_selection_toolbar_sizes))
        tv_toolbar_title.setTextColor(getColorR(R.color.toolbar_combination_list_activity))

        ic_toolbar_item.gone()
        ic_back.setCloseIcon()
        ic_back.setColorFilter(getColorR(R.color.black))
        bt_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Exactly one of the list and the full-screen progress bar is visible at a time; passing true
     * hides the list.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            rvCombinationsList.gone()
            progress_bar.visible()
        } else {
            progress_bar.gone()
            rvCombinationsList.visible()
        }
    }

    /**
     * This builds a fresh layout manager and adapter for every full list, which replaces earlier
     * items along with any appended pages. It then ends the loading state.
     */
    private fun onGetPalets(list: ArrayList<PalletModel>) {
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                this,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                false
        )

        rvCombinationsList.layoutManager = layoutManager
        mAdapter = CombinationListPicoAdapter(
                finalList = list,
                listenerPaletClick = {
                    startActivity(CombinationDetailPicoActivity.newIntent(it))
                },
                listenerLike = {
                    mViewModel.favoritePalette(it)
                },
                listenerBottom = {
                    if (mViewModel.hasNextPage()){
                        // This smaller bottom progress bar stays visible until onGetPaletsPage
                        // handles the next page.
                        progress_bar_list.visible()
                        mViewModel.getPalettesWithColor(1)
                    }
                }
        )

        rvCombinationsList.adapter = mAdapter

        showLoading(false)
    }

    /**
     * Hides the bottom progress bar shown by the adapter's bottom listener, then appends the page
     * to the existing adapter without rebuilding it.
     */
    private fun onGetPaletsPage(list: ArrayList<PalletModel>) {
        progress_bar_list.gone()
        mAdapter?.addItems(list)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from CombinationDetailPicoActivity, and
        // the full list that results rebuilds the adapter.
        mViewModel.getPalettesWithColor(1)
    }

    companion object {
        /**
         * The intent is built from the application instance, so callers need no context of their
         * own to create it.
         */
        fun newIntent() =
                Intent(SuvinilApplication.instance, CombinationListPicoActivity::class.java)
    }
}
