/*
 * Shows the internal themes of one palette as tabs over a pager, with a header image and a toolbar
 * title naming the current theme. newIntent packs the themes, header image, chosen theme and year
 * into extras. onCreate unpacks them and stores the year on the TendenciesViewModel, then
 * setupViews loads the header and builds the pager and tabs. Each tab change writes the selected
 * theme into viewModel.parentTheme, retitles the toolbar, logs the click and posts
 * scrollToInitialState.
 */
package br.com.velsaro.suvinil.ui.tendencies.internal_themes

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.domain.InternalThemesModel
import br.com.velsaro.suvinil.presentation.tendency.TendenciesViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.extensions.setFont
import br.com.velsaro.suvinil.utils.extensions.view.setInternalTabAsSelected
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import kotlinx.android.synthetic.main.activity_internal_themes.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class InternalThemesActivity : BaseActivity() {

    private val viewModel by viewModel<TendenciesViewModel>()
    internal lateinit var internalThemesAdapter: InternalThemesAdapter
    private var internalThemes: ArrayList<InternalThemesModel>? = null
    /**
     * Maps each theme's parentTheme to its tab position. It is filled while tabs are configured
     * and read to preselect the chosen theme; with duplicate names the later position wins.
     */
    internal var internalTabMaps: MutableMap<String, Int> = linkedMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internal_themes)
        setTransparentStatusBar(true)
        internalThemes = intent.getParcelableArrayListExtra(INTERNAL_THEMES_KEY)
        val header = intent.getStringExtra(PARENT_THEME_HEADER) ?: ""
        val parentTheme = intent.getStringExtra(PARENT_THEME_CHOSEN) ?: ""
        // A missing year falls back to 0, which gives the title "0".
        viewModel.yearOfStudyTitle = intent.getIntExtra(PARENT_THEME_YEAR, 0).toString()
        setupViews(header, parentTheme)
    }

    private fun setupViews(headerImage: String, parentTheme: String) {
        img_header_internal_theme.load(headerImage, R.drawable.img_tendency_placeholder, R.drawable.img_tendency_placeholder, ImageScaleType.EXACTLY)
        toolbar_internal_themes.setNavigationOnClickListener { onBackPressed() }
        setupViewPager(parentTheme)
    }

    private fun setupViewPager(parentTheme: String) {
        // Swiping is turned off, so the page changes only through the tabs.
        view_pager_internal_themes.isUserInputEnabled = false
        internalThemes?.let { themes ->
            viewModel.parentTheme = themes[0].parentTheme
            changeToolbarTitle()
            internalThemesAdapter = InternalThemesAdapter(
                themes,
                supportFragmentManager,
                lifecycle
            )
            view_pager_internal_themes.adapter = internalThemesAdapter
            // attach() configures every tab right away, which fills internalTabMaps before the
            // lookup below reads it.
            TabLayoutMediator(tabs_internal_themes, view_pager_internal_themes, object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.customView = internalThemesAdapter.getCustomTabAt(position)
                    internalTabMaps[themes[position].parentTheme] = position

                    if (position == 0) {
                        setInternalTabAsSelected(tab.customView)
                    }
                }
            }).attach()
        }
        // The listener is added before the chosen tab is selected, so onTabSelected runs for it
        // and updates the title, view model and analytics. If the chosen name has no tab, as with
        // the empty default, the first tab stays current. Selecting the tab that is already
        // current reaches onTabReselected, which does nothing.
        tabs_internal_themes.addOnTabSelectedListener(onTabSelectedListener())
        internalTabMaps[parentTheme]?.let {
            tabs_internal_themes.getTabAt(it)
        }?.let { tabs_internal_themes.selectTab(it) }
    }

    private fun onTabSelectedListener() = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // Undoes the selected styling: the label returns to size 16 and the book font, and the
            // indicator is hidden.
            val textView = tab?.customView?.findViewById<TextView>(R.id.tv_selected_internal_theme)
            textView?.let {
                textView.textSize = 16F
            }
            tab?.customView?.findViewById<TextView>(R.id.tv_selected_internal_theme)?.setFont(R.font.suvinilsans_book)
            val viewTabIndicator = tab?.customView?.findViewById<View>(R.id.view_tab_indicator)
            viewTabIndicator?.let {
                viewTabIndicator.visibility = View.INVISIBLE
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            setInternalTabAsSelected(tab?.customView)
            // The tab position indexes internalThemes, which lines up with the adapter because
            // both come from the same list.
            viewModel.parentTheme = internalThemes!![tab!!.position].parentTheme
            changeToolbarTitle()
            analytics.registerClickInMenuInternalTheme(
                viewModel.yearOfStudyTitle,
                viewModel.parentTheme
            )
            // postValue hands the value to the main thread later rather than delivering it during
            // this call.
            viewModel.scrollToInitialState.postValue(true)
        }
    }

    private fun changeToolbarTitle() {
        // For example, a resource text of "Palette" and a theme "Blue" give "Palette Blue".
        val navTitle = "${getString(R.string.pallete)} ${viewModel.parentTheme}"
        toolbar_internal_themes.setTitle(navTitle)
    }

    companion object {
        private const val INTERNAL_THEMES_KEY = "internal_themes"
        private const val PARENT_THEME_CHOSEN = "parent_theme"
        private const val PARENT_THEME_HEADER = "header"
        private const val PARENT_THEME_YEAR = "year"

        fun newIntent(
            internalThemes: List<InternalThemesModel>,
            title: String,
            header: String,
            year: Int
        ) : Intent {
            return Intent(SuvinilApplication.getInstance(), InternalThemesActivity::class.java).apply {
                // Copies the list into an ArrayList, the type the parcelable list extra needs;
                // title is stored as the chosen theme that setupViewPager uses to preselect a tab.
                putParcelableArrayListExtra(INTERNAL_THEMES_KEY, ArrayList(internalThemes))
                putExtra(PARENT_THEME_CHOSEN, title)
                putExtra(PARENT_THEME_HEADER, header)
                putExtra(PARENT_THEME_YEAR, year)
            }
        }
    }

}
