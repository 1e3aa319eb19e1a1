/*
 * Shows one paint colour with its combination palettes, split into a "suvinil" tab and an
 * "ARCHITECT" tab. onCreate reads the colour and a preloaded list of combination groups from the
 * extras that newIntent writes. It then paints the header in the colour and fills the list from
 * the first non-empty group. Switching tabs clears the view model's paging and the recycler's
 * adapter, and getPalettes then requests palettes of the chosen type; results arrive on
 * paletteState and are appended through the adapter. The adapter's end-of-list callback keeps
 * requesting pages of mType while hasNextPage is true, so mType is the shared state that ties
 * every later page and the empty-list message to a tab.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolorcombinations

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteCombinationModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.color.ColorCombinationViewModel
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch.CombinationDetailActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addCombinationClickWithValidation
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColorFavoriteView
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import br.com.velsaro.suvinil.utils.extensions.view.doAfterScrollEnded
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.widget.SafeLayoutChildLayoutManager
import kotlinx.android.synthetic.main.activity_color_combination.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorCombinationsActivity :  CreateCombinationClosableActivity() {
    /**
     * Built only by showRecycler, and only when the recycler has no adapter; a tab switch nulls
     * the recycler's adapter so that the next showRecycler call builds a fresh one and replaces
     * this field.
     */
    private var mAdapter: ColorCombinationsAdapter? = null
    /**
     * Read from the "color" extra in onCreate before initViews and every later handler use it.
     */
    private lateinit var mColor: ColorModel
    private lateinit var arrayCombinations: List<PaletteCombinationModel>
    /**
     * The selected tab type, "suvinil" or "ARCHITECT"; emptyList picks its message from it and the
     * end-of-list callback requests the next page of it.
     */
    internal var mType = "suvinil"
    private val mUserPreferencesHelper: PreferencesHelper by inject()
    internal val mViewModel: ColorCombinationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_combination)

        val extras = intent.extras
        if (extras != null) {
            // The keys and types must match what newIntent puts into the intent.
            mColor = extras.getSerializable("color") as ColorModel
            arrayCombinations = extras.getSerializable("combinations") as ArrayList<PaletteCombinationModel>
        }

        observeEvents()
        setTransparentStatusBar()
        configureToolbar()
        initViews(mColor)
        defineFirstGroup()
    }

    override fun observeEvents() {
        observePalette()
        observeColor()
        observeFavorite()
    }

    private fun observePalette() {
        // While a request is loading, the progress view shows and the tab buttons are disabled, so
        // the type cannot change in the middle of a request.
        observeEvent(
            liveData = mViewModel.paletteState,
            onLoading = {
                showLoading(it)
                disableButtons(!it)
            },
            onSuccess = {
                if (it.isNotEmpty()) {
                    // Mapping and adding the page wait in doAfterScrollEnded, so the recycler's
                    // contents are not changed while it is scrolling.
                    rv_combinations.doAfterScrollEnded {
                        val list = PalettesMappers.listPaletteModelToArrayList(it)
                        // showRecycler only builds an adapter when none exists, so a page goes
                        // through addItems only when an adapter was already attached before this
                        // call.
                        val hadAdapter = rv_combinations.adapter != null
                        showRecycler(true, list)
                        if (hadAdapter) mAdapter?.addItems(list)
                    }
                } else {
                    // An empty result shows the empty message; the recycler stays hidden because
                    // getPalettes hid it before the request.
                    emptyList(true)
                }
            }
        )
    }

    private fun observeColor() {
        observeEvent(
            liveData = mViewModel.colorState,
            onSuccess = { setFavoriteColor(it) }
        )
    }

    private fun observeFavorite() {
        // The favourite result is observed, but nothing is done with it on success.
        observeEvent(
            liveData = mViewModel.favoriteState,
            onSuccess = {}
        )
    }

    private fun configureToolbar() {
        bt_back.setOnClickListener { onBackPressed() }

        tv_toolbar_title.invisible()

        ic_toolbar_item.setImageResource(R.drawable.ic_like_off)

        // A logged-in user toggles the favourite through the view model, and the colorState result
        // then updates the icon via setFavoriteColor; other users are sent to login.
        ic_toolbar_item.setOnClickListener {
            if (mUserPreferencesHelper.isLogged()) {
                mViewModel.setFavoriteColor(mColor)
            } else {
                toLogin()
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private fun initViews(color: ColorModel) {
        mColor = color

        ic_toolbar_item.configureColorFavoriteView(mColor)

        val hex = mColor.hex.parseHex()
        layout_toolbar.setBackgroundColor(hex)
        color_combination_block.setBackgroundColor(hex)

        // Rebranding colours show an empty name and code.
        if (!mColor.isRebrandingColor) {
            tv_title_color.text = mColor.name
            tv_code_color.text = mColor.code
        } else {
            tv_title_color.text = ""
            tv_code_color.text = ""
        }

        loadColorBrightness()

        btn_tab_one.setOnClickListener{
            mType = "suvinil"
            // Paging and the list are cleared before the newly chosen type is fetched, so results
            // of the two types are not mixed.
            mViewModel.clearPage()
            // Clearing the adapter here makes the next showRecycler call build a new adapter, so
            // rows of the previous type are dropped.
            rv_combinations.adapter = null
            rv_combinations.doAfterScrollEnded{
                getPalettes(mType)
            }
        }

        btn_tab_two.setOnClickListener{
            mType = "ARCHITECT"
            mViewModel.clearPage()
            rv_combinations.adapter = null
            rv_combinations.doAfterScrollEnded{
                getPalettes(mType)
            }
        }

        // The action runs only after the validation inside addCombinationClickWithValidation; it
        // broadcasts a finish for this colour, then opens MainActivity with the colour
        // preselected.
        bt_create_combinations.addCombinationClickWithValidation(mColor) {
            sendBroadcastFinish(mColor)
            startActivity(MainActivity.resetIntentCreateCombinationColorSelected(mColor))
        }
    }

    private fun defineFirstGroup() {
        // Only the first group with a non-empty list is shown and the rest are ignored; if every
        // list is empty, nothing is shown, not even the empty message.
        if (arrayCombinations.isNotEmpty()) {
            if (arrayCombinations.any { !it.list.isEmpty() }){

                val item =  arrayCombinations.firstOrNull { !it.list.isEmpty()} ?: return

                emptyList(false)
                // The active tab is drawn with tab_enabled at 16sp and the other with tab_disabled
                // at 13sp; an unknown type draws both as disabled.
                when (item.type) {
                    "ARCHITECT" -> {
                        btn_tab_one.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                        btn_tab_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                        btn_tab_two.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_enabled))
                        btn_tab_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                    }
                    "suvinil" -> {
                        btn_tab_one.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_enabled))
                        btn_tab_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                        btn_tab_two.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                        btn_tab_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                    }
                    else -> {
                        btn_tab_one.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                        btn_tab_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                        btn_tab_two.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                        btn_tab_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                    }
                }

                // On first open mAdapter is null, so a new adapter is built around item.list.
                if (mAdapter == null) {
                    showRecycler(true, item.list)
                } else {
                    mAdapter?.addItems(item.list)
                }
            }
        }
    }

    private fun loadColorBrightness() {
        // A bright value of 0 selects color_bright_off for the back icon, the favourite icon and
        // both texts; any other value selects color_bright_on.
        if (mColor.bright == 0) {
            ic_back.setColorFilter(
                ContextCompat.getColor(this, R.color.color_bright_off),
                PorterDuff.Mode.SRC_ATOP
            )
            ic_toolbar_item.setColorFilter(
                ContextCompat.getColor(this, R.color.color_bright_off),
                PorterDuff.Mode.SRC_ATOP
            )
            tv_title_color.setTextColor(getColorR(R.color.color_bright_off))
            tv_code_color.setTextColor(getColorR(R.color.color_bright_off))
        } else {
            ic_back.setColorFilter(
                ContextCompat.getColor(this, R.color.color_bright_on),
                PorterDuff.Mode.SRC_ATOP
            )
            ic_toolbar_item.setColorFilter(
                ContextCompat.getColor(this, R.color.color_bright_on),
                PorterDuff.Mode.SRC_ATOP
            )
            tv_title_color.setTextColor(getColorR(R.color.color_bright_on))
            tv_code_color.setTextColor(getColorR(R.color.color_bright_on))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags are set again each time the window regains focus, so the status and
        // navigation bars are hidden again after, for example, a dialog closes.
        if (hasFocus) {
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    /**
     * Hides both the empty message and the recycler, highlights the tab for type, and then asks
     * the view model for palettes of type for this colour. Which page comes back depends on the
     * view model's paging, which the tab buttons reset first.
     */
    internal fun getPalettes(type: String) {
        emptyList(false)
        // After a tab switch the adapter is null, so this call builds an empty adapter. The
        // success handler then sees hadAdapter as true and appends the page with addItems. Trace:
        // tab click sets adapter to null, this call builds an adapter with 0 rows, and a page of
        // 10 then arrives through addItems.
        showRecycler(false, arrayListOf())

        when (type) {
            "ARCHITECT" -> {
                btn_tab_one.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                btn_tab_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                btn_tab_two.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_enabled))
                btn_tab_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            }
            "suvinil" -> {
                btn_tab_one.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_enabled))
                btn_tab_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                btn_tab_two.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                btn_tab_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
            }
            else -> {
                btn_tab_one.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                btn_tab_one.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                btn_tab_two.setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
                btn_tab_two.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
            }
        }

        mViewModel.getPalettesCombinations(type, mColor.id)
    }

    /**
     * show only changes visibility; the text depends on mType. ARCHITECT shows one message to
     * logged-in users for whom isDesOrArch is true and another to everyone else, and any other
     * type leaves the previous text.
     */
    internal fun emptyList(show: Boolean) {

        empty_list.visibility = if (show) View.VISIBLE else View.INVISIBLE

        when (mType) {
            "ARCHITECT" -> {
                if (mUserPreferencesHelper.isLogged() && mUserPreferencesHelper.isDesOrArch()){
                    tv_empty_list.text = getString(R.string.empty_combinations_professionals_one)
                }else{
                    tv_empty_list.text = getString(R.string.empty_combinations_professionals_two)
                }
            }
            "suvinil" -> {
                tv_empty_list.text = getString(R.string.empty_combinations_suvinil)
            }
        }
    }

    /**
     * show only toggles visibility; list is used only when a new adapter is built here, and is
     * ignored when an adapter already exists.
     */
    internal fun showRecycler(show: Boolean, list: ArrayList<PalletModel>) {

        rv_combinations.visibility = if (show) View.VISIBLE else View.INVISIBLE

        if (rv_combinations.adapter == null) {
            rv_combinations.layoutManager = SafeLayoutChildLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
            mAdapter = ColorCombinationsAdapter(
                list,
                mUserPreferencesHelper,
                { startActivity(CombinationDetailActivity.newIntent(it)) },
                { mViewModel.favoritePalette(it) },
                { toLogin() },
                {
                    // This is the adapter's end-of-list callback; it requests the next page of the
                    // current mType only when the view model reports that another page exists.
                    if (mViewModel.hasNextPage()) {
                        rv_combinations.doAfterScrollEnded {
                            getPalettes(mType)
                        }
                    }
                }
            )

            rv_combinations.adapter = mAdapter
        }
    }

    private fun toLogin() {
        // After a successful login, MainActivity is restarted with its login-reset intent.
        startActivity(MainAuthenticationActivity.newIntentResult {
            if (it) {
                startActivity(MainActivity.resetIntentLogin())
            }
        })
    }

    /**
     * A true value enables both tab buttons, and a false value makes both unclickable.
     */
    private fun disableButtons(enable: Boolean){
        btn_tab_one.isEnabled = enable
        btn_tab_one.isClickable = enable
        btn_tab_two.isEnabled = enable
        btn_tab_two.isClickable = enable
    }

    private fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Stores the favourite flag from colorState on the colour and redraws the toolbar icon from
     * it.
     */
    private fun setFavoriteColor(favorited: Int) {
        mColor.favorited = favorited
        ic_toolbar_item.configureColorFavoriteView(mColor)
    }

    companion object {

        /**
         * Builds the intent from the application instance, so it does not need a calling activity;
         * onCreate reads both extras by these keys.
         */
        fun newIntent(color: ColorModel, arrayCombinations: ArrayList<PaletteCombinationModel>): Intent {
            val intent = Intent(SuvinilApplication.getInstance(), ColorCombinationsActivity::class.java)
            intent.putExtra("color", color)
            intent.putExtra("combinations", arrayCombinations)
            return intent
        }
    }
}
