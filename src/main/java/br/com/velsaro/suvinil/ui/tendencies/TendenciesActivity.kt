/*
 * Shows the trend studies screen, one tab per year of study, with the toolbar images and title
 * following the selected tab. onCreate inflates the layout and asks the view model for the data,
 * and the observed tendeciesState result is kept in tendenciesModel before the tabs and pager are
 * built. The toolbar is first filled from the first study, and later redrawn from the stored model
 * each time a tab is selected. Swiping the pager is disabled, so tab selection is the only way to
 * change year.
 */
package br.com.velsaro.suvinil.ui.tendencies

import android.content.Intent
import android.os.Bundle

import androidx.core.view.isGone
import androidx.core.view.isVisible

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.TendenciesModel
import br.com.velsaro.suvinil.data.models.domain.YearOfStudyModel
import br.com.velsaro.suvinil.presentation.tendency.TendenciesViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tendencies.adapters.YearOfStudyPagerAdapter
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.extensions.view.setSelectedStyle
import br.com.velsaro.suvinil.utils.extensions.view.setUnselectedStyle

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.android.synthetic.main.activity_tendencies.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import kotlin.LazyThreadSafetyMode

class TendenciesActivity : BaseActivity() {

    companion object {
        /**
         * Builds the intent with the application instance as context, so it needs no activity
         * reference.
         */
        fun newIntent() = Intent(SuvinilApplication.getInstance(), TendenciesActivity::class.java)
    }

    private val viewModel: TendenciesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<TendenciesViewModel>()
    }

    /**
     * Latest model from the view model, kept so tab selections can redraw the toolbar without
     * asking the view model again.
     */
    private var tendenciesModel: TendenciesModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tendencies)
        initViews()
        viewModel.getTendencies()
    }

    private fun initViews() {
        setTransparentStatusBar(true)
        tendenciesBackButton.setOnClickListener { onBackPressed() }
    }

    /**
     * Each emitted model replaces the stored one first, because setupTendencyToolbar reads
     * tendenciesModel rather than taking the model as a parameter.
     */
    override fun observeEvents() {
        super.observeEvents()
        viewModel.tendeciesState.observeEvent { tendencies ->
            tendenciesModel = tendencies
            setupTendencies(tendencies)
        }
    }

    /**
     * Loads logo, header and decoration for the study at the given tab index, all with the same
     * placeholder, and sets the title to the prefix string plus the study year, for example prefix
     * then " 2021".
     */
    private fun setupTendencyToolbar(position: Int) {
        tendenciesModel?.let {
            it.studies?.let { studies ->
                img_tendencies_logo.load(
                    studies[position].logo,
                    R.drawable.img_tendency_placeholder,
                    R.drawable.img_tendency_placeholder
                )

                tendencies_img_header.load(
                    studies[position].header,
                    R.drawable.img_tendency_placeholder,
                    R.drawable.img_tendency_placeholder
                )

                // An empty decoration clears the image, so a decoration from a previously selected
                // year does not stay on screen.
                if (studies[position].headerDecoration.isNotEmpty()) {
                    img_tendencies_decoration.load(
                        studies[position].headerDecoration,
                        R.drawable.img_tendency_placeholder,
                        R.drawable.img_tendency_placeholder
                    )
                } else {
                    img_tendencies_decoration.setImageDrawable(null)
                }

                val title =
                    "${getString(R.string.partial_tendency_toolbar_title)} ${studies[position].year}"
                toolbar_tendency_title.text = title
            }
        }
    }

    /**
     * When studies is null nothing happens and the progress bar stays visible; an empty list still
     * builds empty tabs and ends loading, skipping only the toolbar.
     */
    private fun setupTendencies(it: TendenciesModel) {
        it.studies?.let { studies ->
            if (studies.isNotEmpty()) setupTendencyToolbar(0) // setup toolbar for first position
            setupTabs(studies)
            finishedLoading()
        }
    }

    private fun setupTabs(studies: List<YearOfStudyModel>) {
        tendenciesViewPager.adapter = YearOfStudyPagerAdapter(studies, supportFragmentManager, lifecycle)
        // With swiping off, pages change only through the tab mediator when a tab is tapped.
        tendenciesViewPager.isUserInputEnabled = false // impede scroll

        TabLayoutMediator(tendenciesSlidingTabs, tendenciesViewPager) { tab, position ->
            tab.text = studies[position].year.toString()
            // The mediator adds tabs without firing the selection listener, so the first tab is
            // given the selected style here to match the toolbar set for position 0.
            if (position == 0) tab.setSelectedStyle()
        }.attach()

        tendenciesSlidingTabs.addOnTabSelectedListener(onTabSelectedListener())
    }

    private fun finishedLoading() {
        // Only switches views while the progress bar is shown, so later emissions leave the
        // visibility as it is.
        if(pb_tendencies.isVisible){
            pb_tendencies.isGone = true
            tendenciesViewPager.isVisible = true
            tendencies_app_bar.isVisible = true
        }
    }

    private fun onTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.setUnselectedStyle()
                }
            }

            /**
             * Besides restyling, posts true to scrollToInitialState on the shared view model, from
             * which the pages can read that the year changed.
             */
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.setSelectedStyle()
                    setupTendencyToolbar(it.position)
                    viewModel.scrollToInitialState.postValue(true)
                }
            }
        }
    }
}
