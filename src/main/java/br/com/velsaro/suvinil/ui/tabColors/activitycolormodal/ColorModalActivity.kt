/*
 * Shows the details of one paint color passed in the Intent as a serialized ColorModel, and lets
 * the user browse that color's palette combinations or start a new combination from it. Before
 * launch, the companion builders set a shared static mode and result listener. onCreate registers
 * observers on ColorModalViewModel and builds the recycler. Once the layout_color_grid frame has
 * been measured, this activity is handed to an after-measured listener, and initViews fills in the
 * color data and picks one of three modes. ViewModel states come back through the observers, which
 * fill the combinations, open a product or redraw the favorite icon. The see-combinations button
 * moves a guideline and fades the combination block in, then loads the first non-empty group;
 * tapping the name area reverses this.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.base.launchLocalIoScope
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteCombinationModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.color.ColorModalViewModel
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolorcombinations.ColorCombinationsAdapter
import br.com.velsaro.suvinil.ui.tabColors.activitycolorgrid.ColorGridActivity
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch.CombinationDetailActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.changeConstraintBotBotOf
import br.com.velsaro.suvinil.utils.extensions.moveGuidelineTo
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addCombinationClick
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addCombinationClickWithValidation
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColor
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColorFavoriteView
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Several members are internal rather than private so that other classes in the module can reach
 * them, such as the after-measured listener that is given this activity in onWindowFocusChanged.
 */
class ColorModalActivity : CreateCombinationClosableActivity() {

    /**
     * Formats the L, A and B values with one decimal and US symbols, so the separator is always
     * '.'. RoundingMode.DOWN truncates toward zero: 52.47 shows as "52.4" and -4.56 as "-4.5". It
     * is built in onCreate, so reading it before then throws.
     */
    private lateinit var df1: DecimalFormat

    internal val mUserPreferencesHelper: PreferencesHelper by inject()
    internal val mColorDataSource: ColorLocalDataSource by inject()

    internal val mViewModel: ColorModalViewModel by viewModel()

    /**
     * Read from the "color" extra on first access and cached after that. The cast throws if the
     * extra is missing or of another type. Later code changes this object's fields in place
     * (favorited, combinations), so every reader sees the latest values.
     */
    internal val mColor by lazy { intent.getSerializableExtra("color") as ColorModel }
    /**
     * Defaults to false when the extra is absent. It only decides whether sendTendenciesAnalytics
     * sends anything.
     */
    private val isTendency by lazy { intent.getBooleanExtra("tendency", false) }

    /**
     * Groups of combinations delivered by findCombState. returnCombinations resets it to an empty
     * list before each request, so defineFirstGroup finds an empty list rather than an
     * uninitialized lateinit.
     */
    private lateinit var mArrayCombinations: List<PaletteCombinationModel>

    /**
     * The selected tab, "suvinil" or "ARCHITECT". The recycler's bottom listener reuses it for
     * paging, and emptyList uses it to pick its message.
     */
    private var mType = "suvinil"
    /**
     * True while the combination block is expanded. The layout_color_name click collapses the
     * block only when this is true, so repeated taps don't replay the hide animation.
     */
    private var animation = false

    /**
     * Set by fillCombinations when at least one group has palettes; it decides whether
     * bt_see_combinations is shown.
     */
    private var listNotEmpty = false


    /**
     * Created in configureRecycler during onCreate. It must exist before a tab click, showRecycler
     * or defineFirstGroup uses it.
     */
    private lateinit var adapter: ColorCombinationsAdapter
    /**
     * The backing list handed to the adapter. Items are added through adapter.addItems, not
     * through this list directly.
     */
    private lateinit var mList: ArrayList<PalletModel>

    /**
     * Filled from the "backFromProduct" extra inside onBackPressed.
     */
    internal var backFromProduct = false
    /**
     * Guards the one-time after-measured setup. It is checked before the layout listener is added
     * and again inside it, because focus changes can add more than one listener before the first
     * measured layout.
     */
    internal var init = false

    /**
     * Snapshot of the shared companion listener, taken when this instance is constructed.
     * onDestroy compares by identity, so a finishing instance clears the listener only if no later
     * builder has replaced it for a newer launch.
     */
    private val mOwnListenerResult = mListenerResult

    /**
     * Order matters. The layout must be set before any findViewById. df1 is built before initViews
     * formats Lab values, and the adapter is created before observers or clicks can add items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_modal)
        observeEvents()
        listNotEmpty = false
        setTransparentStatusBar()
        val otherSymbols = DecimalFormatSymbols(Locale.US)
        otherSymbols.decimalSeparator = '.'
        df1 = DecimalFormat("#0.0", otherSymbols)
        df1.roundingMode = RoundingMode.DOWN
        configureRecycler()
        registerAction()
    }

    /**
     * For a rebranding color, shows the dialog and finishes the activity when it is dismissed, so
     * the details screen closes.
     */
    private fun checkShouldShowRebrandingDialog() {
        if (mColor.isRebrandingColor) {
            showColorRebrandingDialog { finish() }
        }
    }

    /**
     * The default action is empty, so when the dialog is opened from a combination button,
     * dismissing it only closes the dialog and the screen stays open.
     */
    private fun showColorRebrandingDialog(action: () -> Unit = {}) =
        showDialogColorRebranding(onDismiss = { action() })

    /**
     * Registers the observers for all seven ViewModel states; each forwards its result to one of
     * the view methods below.
     */
    override fun observeEvents() {
        observePaletteComb()
        observeFindComb()
        observeProduct()
        observeColor()
        observeIsFavorite()
        observeFavoritePalette()
        observeFavoriteColor()
    }

    /**
     * While loading, the main progress is shown and the tab buttons are disabled (enable =
     * !loading). A non-empty result is mapped to an ArrayList and appended to the adapter, so
     * pages accumulate until a tab click or defineFirstGroup clears it. An empty result shows the
     * empty-list message instead.
     */
    private fun observePaletteComb() = mViewModel.paletteCombState.observeEvent(
        onLoading = {
            this.showLoading(it)
            this.disableButtons(it.not())
        },
        onSuccess = {
            this.showLoading(false)
            if (it.isNotEmpty()) {
                this.showRecycler(true, PalettesMappers.listPaletteModelToArrayList(it))
            } else {
                this.emptyList(true)
            }
        }
    )

    /**
     * The mini loader reflects the combinations request; its result goes to fillCombinations.
     */
    private fun observeFindComb() = mViewModel.findCombState.observeEvent(
        onLoading = { this.showMiniLoading(it) },
        onSuccess = { fillCombinations(it) },
    )

    private fun observeProduct() = mViewModel.productState.observeEvent {
        openProduct(it)
    }

    private fun observeColor() = mViewModel.colorState.observeEvent {
        loadColor(it)
    }

    /**
     * The labeled receiver selects this activity's private Boolean overload of configureColor. The
     * result maps to favorited 1 or 0.
     */
    private fun observeIsFavorite() = mViewModel.isFavoriteState.observeEvent {
        this@ColorModalActivity.configureColor(it)
    }

    /**
     * Subscribes to palette favorite results without acting on them.
     */
    private fun observeFavoritePalette() = mViewModel.paletteFavoriteState.observeEvent { }

    /**
     * Receives a full ColorModel and copies only its favorited value through the ColorModel
     * overload.
     */
    private fun observeFavoriteColor() = mViewModel.colorFavoriteState.observeEvent {
        this.configureColor(it)
    }

    /**
     * Picks text colors and button drawables by brightness: bright == 0 uses the bright_off color
     * and the plain bt_combinations drawable, and any other value uses bright_on and the bright
     * drawable. For a color of the year, the normal swatch is made INVISIBLE (it keeps its space)
     * and the year group shows characters at indices 2 and 3 of colorOfYear; subSequence throws if
     * that string has fewer than four characters.
     */
    private fun loadColorBrightness() {
        if (mColor.bright == 0) {
            findViewById<TextView>(R.id.tv_name_color).setTextColor(getColorR(R.color.color_bright_off))
            findViewById<TextView>(R.id.tv_code_color).setTextColor(getColorR(R.color.color_bright_off))
            findViewById<TextView>(R.id.tv_rgb_color).setTextColor(getColorR(R.color.color_bright_off))
            findViewById<TextView>(R.id.tv_lab_color).setTextColor(getColorR(R.color.color_bright_off))
            findViewById<TextView>(R.id.tv_page_color).setTextColor(getColorR(R.color.color_bright_off))
            findViewById<TextView>(R.id.tv_disclaimer_color).setTextColor(getColorR(R.color.color_bright_off))
            findViewById<LinearLayout>(R.id.bt_color_combinations).setBackgroundResource(R.drawable.bt_combinations)
            findViewById<TextView>(R.id.tv_color_combinations).setTextColor(getColorR(R.color.color_bright_off))
            findViewById<LinearLayout>(R.id.bt_see_combinations).setBackgroundResource(R.drawable.bt_combinations)
            findViewById<TextView>(R.id.tv_see_combinations).setTextColor(getColorR(R.color.color_bright_off))
        } else {
            findViewById<TextView>(R.id.tv_name_color).setTextColor(getColorR(R.color.color_bright_on))
            findViewById<TextView>(R.id.tv_code_color).setTextColor(getColorR(R.color.color_bright_on))
            findViewById<TextView>(R.id.tv_rgb_color).setTextColor(getColorR(R.color.color_bright_on))
            findViewById<TextView>(R.id.tv_lab_color).setTextColor(getColorR(R.color.color_bright_on))
            findViewById<TextView>(R.id.tv_page_color).setTextColor(getColorR(R.color.color_bright_on))
            findViewById<TextView>(R.id.tv_disclaimer_color).setTextColor(getColorR(R.color.color_bright_on))
            findViewById<LinearLayout>(R.id.bt_color_combinations).setBackgroundResource(R.drawable.bt_combinations_bright)
            findViewById<TextView>(R.id.tv_color_combinations).setTextColor(getColorR(R.color.color_bright_on))
            findViewById<LinearLayout>(R.id.bt_see_combinations).setBackgroundResource(R.drawable.bt_combinations_bright)
            findViewById<TextView>(R.id.tv_see_combinations).setTextColor(getColorR(R.color.color_bright_on))
        }

        if (mColor.isColorOfYear) {
            findViewById<ImageView>(R.id.img_color_normal).visibility = View.INVISIBLE
            findViewById<Group>(R.id.group_color_year).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_color_year).configureColor(mColor)
            findViewById<TextView>(R.id.tv_color_year).configureColor(mColor)
            findViewById<TextView>(R.id.tv_color_year).text = mColor.colorOfYear.subSequence(2, 4)
        } else {
            findViewById<ImageView>(R.id.img_color_normal).configureColor(mColor)
        }
    }

    /**
     * Looks up the stored color by id and copies its favorited flag onto mColor, using -1 when the
     * stored flag is null. Nothing changes when no row is found, and no view is redrawn here.
     */
    private fun setBottomTabsColors() = launchLocalIoScope {
        mColorDataSource.getColorById(mColor.id)?.let { mColor.favorited = it.favorited ?: -1 }
    }

    /**
     * The screen name is derived from the launching Intent rather than from mColor.
     */
    override fun registerScreen() {
        super.registerScreen()
        analytics.setScreenName(screenNameHelper.buildColorModalScreenName(intent))
    }

    /**
     * The parameter is used only for preparatorDisclaimer; everything else reads mColor. The
     * rebranding check runs first. A view event is then recorded with the color's code and name
     * and content type "cores_lidas", and the "origin" extra is added only when present.
     */
    internal fun initViews(color: ColorModel) {
        checkShouldShowRebrandingDialog()

        val origin = intent.getStringExtra("origin")

        val record = FirebaseManagerHelper.Record.create(
            id = mColor.code,
            name = mColor.name,
            contentType = "cores_lidas",
        )

        if (origin != null) {
            record.extras.add(origin)
        }
        FirebaseManagerHelper.recordView(record)

        // The disclaimer is built from three string parts with the second (position 1) in bold.
        // Tapping it requests the product that goToProductDetails asks for.
        if (color.preparatorDisclaimer) {
            findViewById<TextView>(R.id.tv_disclaimer_color).visible()
            findViewById<TextView>(R.id.tv_disclaimer_color).setCustomFontAndColor(
                setup = CustomSpanSetup().apply { boldPositions = arrayListOf(1) },
                customStyle = { },
                getString(R.string.disclaimer_text_part1),
                getString(R.string.disclaimer_text_part2),
                getString(R.string.disclaimer_text_part3),
            )

            findViewById<TextView>(R.id.tv_disclaimer_color).setOnClickListener { goToProductDetails() }
        } else {
            findViewById<TextView>(R.id.tv_disclaimer_color).gone()
        }

        findViewById<CardView>(R.id.cardBackground).setCardBackgroundColor(mColor.hex.parseHex())
        setBottomTabsColors()
        loadColorBrightness()
        findViewById<TextView>(R.id.tv_name_color).text = mColor.name
        findViewById<TextView>(R.id.tv_code_color).text = mColor.code
        // Lab values are shown only to users who are not consumers or painters; RGB is shown to
        // everyone. For lValue 52.47, aValue 3.0 and bValue -4.56 the text is "L 52.4   A 3.0   B
        // -4.5", with bold labels at positions 0, 2 and 4.
        if (!mUserPreferencesHelper.isConsumerOrPainter()) {
            findViewById<TextView>(R.id.tv_lab_color).visible()
            findViewById<TextView>(R.id.tv_lab_color).setCustomFontAndColor(
                setup = CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                customStyle = { },
                "L ", String.format("%s   ", df1.format(mColor.lValue)),
                "A ", String.format("%s   ", df1.format(mColor.aValue)),
                "B ", String.format("%s", df1.format(mColor.bValue))
            )

            findViewById<TextView>(R.id.tv_rgb_color).setCustomFontAndColor(
                setup = CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                customStyle = { },
                "R ", String.format("%s   ", mColor.red),
                "G ", String.format("%s   ", mColor.green),
                "B ", String.format("%s", mColor.blue)
            )
        } else {
            findViewById<TextView>(R.id.tv_lab_color).gone()
            findViewById<TextView>(R.id.tv_rgb_color).setCustomFontAndColor(
                setup = CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                customStyle = { },
                "R ", String.format("%s   ", mColor.red),
                "G ", String.format("%s   ", mColor.green),
                "B ", String.format("%s", mColor.blue)
            )
        }

        val page = mColor.page
        // The page_string resource supplies the format, and page fills its placeholder.
        findViewById<TextView>(R.id.tv_page_color).text = String.format(getString(R.string.page_string), page)

        // The back icon is reused as a close button with its padding removed.
        findViewById<ImageView>(R.id.ic_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.ic_back).setPadding(0, 0, 0, 0)
        findViewById<ImageView>(R.id.ic_back).setImageResource(R.drawable.ic_close)

        //Caso a mColor foi aberta através da criação de uma combinação.
        when (currentMode) {
            // currentMode comes from the companion object, not the Intent, so it reflects
            // whichever builder ran last.
            MODE_ADD -> setAddThisColorMode()
            MODE_COLORI -> loadCombinationsFromOtherArchitects()
            else -> setLoadCombinationsMode()
        }
    }

    /**
     * In add mode no combinations are requested, so the mini loader is hidden right away and the
     * button is relabeled. On a non-rebranding tap the screen closes; currentMode is checked again
     * at tap time because another builder may have changed the shared value since setup. Only then
     * are the caller's listener and the finish broadcast fired.
     */
    private fun setAddThisColorMode() {
        showMiniLoading(false)
        findViewById<TextView>(R.id.tv_color_combinations).text = resources.getString(R.string.bt_color_combinations_add)
        findViewById<LinearLayout>(R.id.bt_color_combinations).addCombinationClick(mColor) {
            when {
                mColor.isRebrandingColor -> showColorRebrandingDialog()
                else -> {
                    onBackPressed()
                    if (currentMode == MODE_ADD) {
                        mListenerResult?.invoke()
                        sendBroadcastFinish(mColor)
                    }
                }
            }
        }
    }

    // fixed product id opened from the preparator disclaimer
    private fun goToProductDetails() = mViewModel.getProduct(54)

    /**
     * The product is opened through a MainActivity reset Intent that carries both the product and
     * this color.
     */
    private fun openProduct(product: ProductModel) = startActivity(MainActivity.resetIntentOpenProduct(product, mColor))

    /**
     * Only the combinations are copied from the fetched color, then combinations mode is set up
     * again, which issues a new request.
     */
    private fun loadColor(color: ColorModel) {
        mColor.combinations = color.combinations
        setLoadCombinationsMode()
    }

    /**
     * The mini progress spinner is tinted with the same brightness rule as the text. The request
     * always uses "suvinil" with the color id, regardless of mType.
     */
    private fun returnCombinations() {
        if (mColor.bright == 0) {
            findViewById<ProgressBar>(R.id.pb_progress).indeterminateDrawable.setColorFilter(
                getColorR(R.color.color_bright_off), PorterDuff.Mode.SRC_ATOP)
        } else {
            findViewById<ProgressBar>(R.id.pb_progress).indeterminateDrawable.setColorFilter(
                getColorR(R.color.color_bright_on), PorterDuff.Mode.SRC_ATOP)
        }
        mArrayCombinations = ArrayList()
        mViewModel.findCombinations("suvinil", mColor.id)
    }

    /**
     * An empty result leaves listNotEmpty and the see-combinations button as they were. The tab
     * buttons are wired, the expand click is set again, and bt_color_combinations now starts
     * combination creation after validation. Rebranding colors show the dialog instead.
     */
    private fun fillCombinations(combinations: List<PaletteCombinationModel>) {
        mArrayCombinations = combinations
        if (combinations.isNotEmpty()) {
            listNotEmpty = mArrayCombinations.any { it.list.size > 0 }
            if (listNotEmpty) findViewById<LinearLayout>(R.id.bt_see_combinations).visible()
            else findViewById<LinearLayout>(R.id.bt_see_combinations).gone()
        }
        configureCombinations()
        findViewById<LinearLayout>(R.id.bt_see_combinations).setOnClickListener {
            animation = true
            animateCombinations(true)
        }
        findViewById<LinearLayout>(R.id.bt_color_combinations).addCombinationClickWithValidation(mColor) {
            sendTendenciesAnalytics()
            when {
                mColor.isRebrandingColor -> showColorRebrandingDialog()
                else -> {
                    sendBroadcastFinish(mColor)
                    startActivity(MainActivity.resetIntentCreateCombinationColorSelected(mColor))
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the layout does not shift while loading.
     */
    private fun showMiniLoading(show: Boolean) {
        findViewById<LinearLayout>(R.id.mini_progress).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Details mode: requests combinations and wires expand on the see button and collapse on the
     * name area.
     */
    private fun setLoadCombinationsMode() {
        returnCombinations()

        findViewById<LinearLayout>(R.id.bt_see_combinations).setOnClickListener {
            animation = true
            animateCombinations(true)
        }

        findViewById<ConstraintLayout>(R.id.layout_color_name).setOnClickListener {
            if (animation) {
                animation = false
                animateCombinations(false)
            }
        }
    }

    /**
     * COLORi mode wires expand and the create-combination button at once, but has no collapse
     * listener on the name area.
     */
    private fun loadCombinationsFromOtherArchitects() {
        returnCombinations()

        findViewById<LinearLayout>(R.id.bt_see_combinations).setOnClickListener {
            animation = true
            animateCombinations(true)
        }

        findViewById<LinearLayout>(R.id.bt_color_combinations).addCombinationClickWithValidation(mColor) {
            when {
                mColor.isRebrandingColor -> showColorRebrandingDialog()
                else -> {
                    sendBroadcastFinish(mColor)
                    startActivity(MainActivity.resetIntentCreateCombinationColorSelected(mColor))
                }
            }
        }
    }

    /**
     * Expanding hides the info rows, moves the guideline to 35% over 400 ms, anchors the name
     * block's bottom to it and fades the combination block to alpha 1. When the fade ends,
     * defineFirstGroup loads the first group. Collapsing restores the rows under the same
     * conditions as initViews, moves the guideline to 87% and sets the block to GONE after the
     * fade.
     */
    private fun animateCombinations(show: Boolean) {
        if (show) {
            findViewById<TextView>(R.id.tv_rgb_color).gone()
            findViewById<TextView>(R.id.tv_lab_color).gone()
            findViewById<TextView>(R.id.tv_page_color).gone()
            findViewById<TextView>(R.id.tv_disclaimer_color).gone()

            findViewById<Guideline>(R.id.guideline).moveGuidelineTo(0.35f, 400)
            findViewById<ConstraintLayout>(R.id.layout_color_name).changeConstraintBotBotOf(findViewById<Guideline>(R.id.guideline), 0)
            findViewById<ConstraintLayout>(R.id.color_combination_block).visible()
            findViewById<ConstraintLayout>(R.id.color_combination_block).animate().alpha(1f).setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        defineFirstGroup()
                        findViewById<ConstraintLayout>(R.id.color_combination_block).visible()
                    }
                })
        } else {
            if (!mUserPreferencesHelper.isConsumerOrPainter())
                findViewById<TextView>(R.id.tv_lab_color).visible()
            findViewById<TextView>(R.id.tv_rgb_color).visible()
            findViewById<TextView>(R.id.tv_page_color).visible()
            if (mColor.preparatorDisclaimer)
                findViewById<TextView>(R.id.tv_disclaimer_color).visible()

            findViewById<Guideline>(R.id.guideline).moveGuidelineTo(0.87f, 400)
            findViewById<ConstraintLayout>(R.id.layout_color_name).changeConstraintBotBotOf(findViewById<Guideline>(R.id.guideline), 0)
            findViewById<ConstraintLayout>(R.id.color_combination_block).animate().alpha(0f).setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        findViewById<ConstraintLayout>(R.id.color_combination_block).gone()
                    }
                })
        }
    }

    /**
     * Does not call super. When the Intent was built with fromProduct true, the color grid is
     * started for this color after this screen finishes.
     */
    override fun onBackPressed() {
        finish()
        backFromProduct = intent.getBooleanExtra("backFromProduct", false)
        if (backFromProduct) startActivity(ColorGridActivity.newIntent(mColor, true))
    }

    /**
     * Each time focus returns, the immersive flags are applied again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Hides the system bars in sticky immersive mode
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
        // The view lookup can return null when the layout has no layout_color_grid frame; in that
        // case no setup is scheduled.
        if (!init && findViewById<FrameLayout>(R.id.layout_color_grid) != null) {
            val v = findViewById<FrameLayout>(R.id.layout_color_grid)
            // Sets up the views once the layout has been measured
            v.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes with zero size are skipped; the listener stays registered
                    // until a pass with a real size arrives.
                    if (v.measuredWidth > 0 && v.measuredHeight > 0) {
                        v.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!init) {
                            init = true
                            ColorModalActivityAfterMeasuredListener(v, this@ColorModalActivity).onGlobalLayout()
                        }
                    }
                }
            })
        }
    }

    /**
     * Opens authentication; the callback restarts MainActivity in its logged-in state only when it
     * receives true.
     */
    internal fun toLogin() =
        startActivity(MainAuthenticationActivity.newIntentResult {
            if (it) startActivity(MainActivity.resetIntentLogin())
        })

    private fun configureColor(color: ColorModel) {
        mColor.favorited = color.favorited
        findViewById<ImageView>(R.id.ic_toolbar_item).configureColorFavoriteView(mColor)
    }

    /**
     * Maps the Boolean result to favorited 1 or 0 and redraws the toolbar favorite icon from
     * mColor.
     */
    private fun configureColor(isFavorite: Boolean) {
        mColor.favorited = if (isFavorite) 1 else 0
        findViewById<ImageView>(R.id.ic_toolbar_item).configureColorFavoriteView(mColor)
    }

    /**
     * Re-enables both combination buttons each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        findViewById<LinearLayout>(R.id.bt_color_combinations).isEnabled = true
        findViewById<LinearLayout>(R.id.bt_see_combinations).isEnabled = true
    }

    /**
     * The shared listener is cleared only when the activity is really finishing, not on a
     * configuration change, and only if it is still the one this instance captured.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing && mListenerResult === mOwnListenerResult) mListenerResult = null
    }

    /**
     * Each tab click switches mType, empties the adapter, resets paging in the ViewModel and loads
     * the first page, so results from the two tabs never mix.
     */
    private fun configureCombinations() {
        val btnOne = findViewById<Button>(R.id.btn_tab_one)

        val btnTwo = findViewById<Button>(R.id.btn_tab_two)

        btnOne.setOnClickListener {
            mType = "suvinil"
            adapter.clearAll()
            mViewModel.clearPage()
            getPalettes(mType)

        }
        btnTwo.setOnClickListener {
            mType = "ARCHITECT"
            adapter.clearAll()
            mViewModel.clearPage()
            getPalettes(mType)
        }
        findViewById<LinearLayout>(R.id.bt_create_combinations).addCombinationClickWithValidation(mColor) {
            sendTendenciesAnalytics()
            sendBroadcastFinish(mColor)
            startActivity(MainActivity.resetIntentCreateCombinationColorSelected(mColor))
        }
    }

    /**
     * Sends the tendency click event only for launches flagged as tendency. Missing "year",
     * "action" or "label" extras are sent as empty strings.
     */
    private fun sendTendenciesAnalytics() {
        if(isTendency) {
            analytics.registerClickInCombinationTendencyEvent(
                intent.getStringExtra("year") ?: "",
                intent.getStringExtra("action") ?: "",
                intent.getStringExtra("label") ?: ""
            )
        }
    }

    /**
     * A vertical list whose bottom listener loads the next page of the current mType only while
     * the ViewModel reports one. Palette taps open the combination detail, likes go to the
     * ViewModel and login prompts go to toLogin.
     */
    private fun configureRecycler() {
        mList = ArrayList()
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_combinations).layoutManager = linearLayoutManager
        adapter = ColorCombinationsAdapter(mList, userPreferencesDataSource = mUserPreferencesHelper,
            listenerPaletClick = {
                startActivity(CombinationDetailActivity.newIntent(it))
            },
            listenerPaletLike = {
                mViewModel.favoritePalette(it)
            },
            listenerPaletLogin = { toLogin() }, listenerBottom = { if (mViewModel.hasNextPage()) getPalettes(mType) }
        )
        findViewById<RecyclerView>(R.id.rv_combinations).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_combinations).setHasFixedSize(true)
    }


    /**
     * Picks the first group that has palettes and adopts its type when that type is non-null. A
     * null type leaves mType unchanged and gives both tabs the disabled color. The adapter and
     * paging are reset before the group's list is shown.
     */
    private fun defineFirstGroup() {
        if (mArrayCombinations.isNotEmpty()) {
            if (mArrayCombinations.any { it.list.size > 0 }) {
                val group: PaletteCombinationModel = mArrayCombinations.firstOrNull { it.list.size > 0 } ?: return
                group.type?.let { mType = it }
                emptyList(false)
                getPalettesType(group.type)
                adapter.clearAll()
                mViewModel.clearPage()
                showRecycler(true, group.list)
            }
        }

    }

    /**
     * Hides the empty message and the recycler, highlights the tab, then requests the first
     * palette page. The result arrives through paletteCombState.
     */
    private fun getPalettes(aType: String) {
        emptyList(false)
        showRecycler(false, ArrayList())
        getPalettesType(aType)
        mViewModel.getPalettesCombinations(aType, mColor.id)
    }

    /**
     * The active tab gets the enabled color at 16sp and the other the disabled color at 13sp. Any
     * other value, including null, gives both tabs the disabled color with tab one still at 16sp.
     */
    private fun getPalettesType(type: String?) = when (type) {
        "ARCHITECT" -> {
            findViewById<Button>(R.id.btn_tab_one).setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
            findViewById<Button>(R.id.btn_tab_one).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            findViewById<Button>(R.id.btn_tab_two).setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_enabled))
            findViewById<Button>(R.id.btn_tab_two).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        }
        "suvinil" -> {
            findViewById<Button>(R.id.btn_tab_one).setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_enabled))
            findViewById<Button>(R.id.btn_tab_one).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            findViewById<Button>(R.id.btn_tab_two).setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
            findViewById<Button>(R.id.btn_tab_two).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        }
        else -> {
            findViewById<Button>(R.id.btn_tab_one).setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
            findViewById<Button>(R.id.btn_tab_one).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            findViewById<Button>(R.id.btn_tab_two).setTextColor(ContextCompat.getColor(applicationContext, R.color.tab_disabled))
            findViewById<Button>(R.id.btn_tab_two).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        }
    }

    /**
     * For "ARCHITECT", logged-in designers or architects get message one, and other or logged-out
     * users get message two. Any mType other than the two known ones keeps the previous text.
     */
    private fun emptyList(show: Boolean) {
        findViewById<LinearLayout>(R.id.empty_list).visibility = if (show) View.VISIBLE else View.INVISIBLE
        if (show) {
            when (mType) {
                "ARCHITECT" -> when (mUserPreferencesHelper.isLogged()) {
                    true -> if (mUserPreferencesHelper.isDesOrArch()) findViewById<TextView>(R.id.tv_empty_list).text = getString(R.string.empty_combinations_professionals_one)
                    else findViewById<TextView>(R.id.tv_empty_list).text = getString(R.string.empty_combinations_professionals_two)
                    false -> findViewById<TextView>(R.id.tv_empty_list).text = getString(R.string.empty_combinations_professionals_two)
                }
                "suvinil" -> findViewById<TextView>(R.id.tv_empty_list).text = getString(R.string.empty_combinations_suvinil)
            }
        }
    }

    /**
     * The list is appended whether or not the recycler is shown; callers pass an empty list just
     * to change visibility.
     */
    private fun showRecycler(show: Boolean, list: ArrayList<PalletModel>) {
        findViewById<RecyclerView>(R.id.rv_combinations).visibility = if (show) View.VISIBLE else View.INVISIBLE
        adapter.addItems(list)
    }

    /**
     * The parameter enables when true; the loading observer passes the negation of its loading
     * flag.
     */
    private fun disableButtons(enable: Boolean) {
        findViewById<Button>(R.id.btn_tab_one).isEnabled = enable
        findViewById<Button>(R.id.btn_tab_one).isClickable = enable
        findViewById<Button>(R.id.btn_tab_two).isEnabled = enable
        findViewById<Button>(R.id.btn_tab_two).isClickable = enable
    }

    private fun showLoading(show: Boolean) {
        findViewById<LinearLayout>(R.id.progress).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Mode and listener are static, so every instance of this screen shares them.
     */
    companion object {
        private const val MODE_DETAILS = 0
        private const val MODE_ADD = 1
        private const val MODE_COLORI = 2
        /**
         * Set by the first two builders, cleared by the fromProduct builder, and left untouched by
         * newIntentCOLORi.
         */
        var mListenerResult: (() -> Unit)? = null
        /**
         * The mode lives in the companion object, not in the Intent. initViews reads whatever the
         * most recent builder set. The fromProduct builder sets details mode and clears
         * mListenerResult.
         */
        private var currentMode = MODE_DETAILS

        /**
         * FLAG_ACTIVITY_NEW_TASK is set because the Intent is built from the application instance.
         * A non-null listener selects add mode; otherwise details mode is used.
         */
        fun newIntent(color: ColorModel, listenerResult: (() -> Unit)? = null, origin: String, subGroup: String = "", tendency: String = "") =
            Intent(SuvinilApplication.instance, ColorModalActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("color", color)
                putExtra("origin", origin)
                putExtra("subgroup", subGroup)
                putExtra("tendency", tendency)
                mListenerResult = listenerResult
                currentMode = if (mListenerResult != null) MODE_ADD else MODE_DETAILS
            }

        /**
         * Carries the tendency analytics extras ("year", "action", "label") and a Boolean
         * "tendency" flag; mode follows the same listener rule as the other builder.
         */
        fun newIntent(color: ColorModel, listenerResult: (() -> Unit)? = null, year: String, action:String = "", label:String = "", tendency:Boolean = false) =
            Intent(SuvinilApplication.instance, ColorModalActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("color", color)
                putExtra("year", year)
                putExtra("action", action)
                putExtra("label", label)
                putExtra("tendency", tendency)
                mListenerResult = listenerResult
                currentMode = if (mListenerResult != null) MODE_ADD else MODE_DETAILS
            }


        fun newIntent(color: ColorModel, fromProduct: Boolean, origin: String = "") =
            Intent(SuvinilApplication.instance, ColorModalActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("color", color)
                // onBackPressed reads this flag to decide whether to reopen the color grid.
                putExtra("backFromProduct", fromProduct)
                putExtra("origin", origin)
                mListenerResult = null
                currentMode = MODE_DETAILS
            }

        /**
         * Sets COLORi mode but leaves any previously stored listener in place.
         */
        fun newIntentCOLORi(color: ColorModel, origin: String) =
            Intent(SuvinilApplication.instance, ColorModalActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("color", color)
                putExtra("origin", origin)
                currentMode = MODE_COLORI
            }
    }
}
