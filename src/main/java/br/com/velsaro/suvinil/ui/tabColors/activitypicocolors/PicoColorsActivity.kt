/*
 * Shows three catalog colors matched to a colorimeter reading, one in a large panel and two in
 * smaller panels, each with name, code, RGB, optional LAB, catalog page and a dE distance.
 * onCreate takes the first matches from the intent, builds the LAB number formatter and draws the
 * panels through configureView. On resume it starts PicoService. Once the device connects, it asks
 * the view model for all colors, and their arrival installs a listener that turns each new LAB
 * reading into three matches and redraws through loadColor. The isSelectColor flag decides whether
 * tapping a panel feeds the combination flow or opens the color modal, and onPause replaces both
 * service callbacks with no-ops.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitypicocolors

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.services.PicoService
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.color.PicoColorsViewModel
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColor
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addCombinationClick
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.simulator.core.colors.search.SuvinilColorApproximator
import com.zalbevia.picoio.color.LAB
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.activity_pico_colors.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PicoColorsActivity : CreateCombinationClosableActivity() {

    private val mViewModel: PicoColorsViewModel by viewModel()
    /**
     * Read lazily from the extra that newIntent sets. When the extra is absent it is false, so
     * every panel opens ColorModalActivity instead of adding to a combination.
     */
    private val mIsSelectColor: Boolean by lazy { intent.getBooleanExtra("isSelectColor", false) }
    private val mUserPreferencesDataSource: PreferencesHelper by inject()
    /**
     * Replaced wholesale by loadColor on each device reading. configureView draws only when this
     * holds at least three entries, and only the first three are shown.
     */
    private lateinit var colorsFounded: ArrayList<ColorModel>
    /**
     * Built in onCreate before configureView runs, because every panel formats its L, A and B
     * values with it.
     */
    private lateinit var df1: DecimalFormat

    /**
     * The immersive flags are applied again each time the window regains focus, so the status and
     * navigation bars are hidden again after focus comes back from a dialog or another window.
     */
    @Suppress("DEPRECATION")
    override fun onWindowFocusChanged(hasFocus: Boolean) {

        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {

            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        }

    }

    companion object {

        /**
         * The extra keys must match those read in onCreate ("colors") and by mIsSelectColor
         * ("isSelectColor"). The list travels as a Serializable ArrayList.
         */
        fun newIntent(colors: ArrayList<ColorModel>, isSelectColor: Boolean): Intent {

            val intent = Intent(SuvinilApplication.getInstance(), PicoColorsActivity::class.java)
            intent.putExtra("colors", colors)
            intent.putExtra("isSelectColor", isSelectColor)
            return intent

        }

        /**
         * Passed to ColorModalActivity.newIntentCOLORi by all three panels when the screen is not
         * in select mode.
         */
        const val TAG = "selecionar_cor"

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pico_colors)
        // Holds the matches passed through newIntent until the first device reading replaces them.
        colorsFounded = intent.getSerializableExtra("colors") as ArrayList<ColorModel>
        // Locale.US with an explicit '.' separator keeps decimals as dots whatever the device
        // locale is.
        val usSymbols = DecimalFormatSymbols(Locale.US)
        usSymbols.decimalSeparator = '.'
        // The pattern "#0.0" always keeps exactly one decimal, and RoundingMode.DOWN truncates
        // toward zero. For example, 52.79 becomes "52.7", -3.46 becomes "-3.4" and 5 becomes
        // "5.0".
        df1 = DecimalFormat("#0.0", usSymbols)
        df1.roundingMode = RoundingMode.DOWN
        setTransparentStatusBar()
        // This must come after df1 is created, because the panels format LAB values while they are
        // drawn.
        configureView()
        observeEvents()
        registerAction()
    }

    override fun observeEvents() {

        observeFavorite()
        // The colors state is what enables device readings, because picoListener is installed only
        // from its success handler.
        observeColors()

    }

    private fun observeFavorite() {

        observeEvent(mViewModel.favoriteColorState,
                onSuccess = {
                }
        )
    }

    private fun observeColors() {

        // When the full catalog loads, it is converted to an ArrayList and becomes the search
        // space for every later device reading.
        observeEvent(mViewModel.colorsState,
                onSuccess = {
                    picoListener(ColorsMappers.listColorModelToArrayList(it))
                }
        )
    }

    private fun configureView() {

        // The back listener is set again on every configureView call. Each call replaces the
        // previous listener, so none accumulate.
        ic_back.setOnClickListener {

            onBackPressed()

        }
        // With fewer than three colors nothing is redrawn, and the panels keep whatever they
        // showed before.
        if (!colorsFounded.isNullOrEmpty()) {

            when {
                colorsFounded.size >= 3 -> {
                    configureColorOne(colorsFounded[0])
                    configureColorTwo(colorsFounded[1])
                    configureColorThree(colorsFounded[2])
                }
            }
        }
    }

    /**
     * Fills the large panel. Of the three panels, only this one records an analytics view and
     * tints the back arrow.
     */
    @Suppress("DEPRECATION")
    private fun configureColorOne(color: ColorModel) {

        val record = FirebaseManagerHelper.Record.create(color.code, color.name, "colori")
        FirebaseManagerHelper.recordView(record)

        // A bright value of 0 selects color_bright_off for the text and the back arrow, and any
        // other value selects color_bright_on. This keeps the text readable over the swatch color
        // set below.
        if (color.bright == 0) {

            ic_back.setColorFilter(
                ContextCompat.getColor(this, R.color.color_bright_off),
                PorterDuff.Mode.SRC_ATOP
            )
            bi_color_name.setTextColor(getColorR(R.color.color_bright_off))
            bi_color_r_value.setTextColor(getColorR(R.color.color_bright_off))
            bi_color_rgb_value.setTextColor(getColorR(R.color.color_bright_off))
            bi_color_lab_value.setTextColor(getColorR(R.color.color_bright_off))
            bi_color_page.setTextColor(getColorR(R.color.color_bright_off))
            bi_color_message.setTextColor(getColorR(R.color.color_bright_off))

        } else {

            ic_back.setColorFilter(
                ContextCompat.getColor(this, R.color.color_bright_on),
                PorterDuff.Mode.SRC_ATOP
            )
            bi_color_name.setTextColor(getColorR(R.color.color_bright_on))
            bi_color_r_value.setTextColor(getColorR(R.color.color_bright_on))
            bi_color_rgb_value.setTextColor(getColorR(R.color.color_bright_on))
            bi_color_lab_value.setTextColor(getColorR(R.color.color_bright_on))
            bi_color_page.setTextColor(getColorR(R.color.color_bright_on))
            bi_color_message.setTextColor(getColorR(R.color.color_bright_on))

        }

        bigger_image.setBackgroundColor(color.color)

        // Rebranding colors show an empty name and code, but their swatch, values and page are
        // still filled in.
        if (!color.isRebrandingColor) {

            bi_color_name.text = color.name
            bi_color_r_value.text = color.code

        } else {

            bi_color_name.text = ""
            bi_color_r_value.text = ""

        }

        // The LAB line is shown only to users who are neither consumers nor painters. RGB is
        // written in both branches, so the two RGB calls must be kept alike.
        if (!mUserPreferencesDataSource.isConsumerOrPainter()) {

            bi_color_lab_value.visible()

            // The six parts alternate between a label and a value. boldPositions 0, 2 and 4 make
            // only the labels bold, giving, for example, "L 52.7  A -3.4  B 10.0".
            bi_color_lab_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "L ", String.format("%s  ", df1.format(color.lValue)),
                "A ", String.format("%s  ", df1.format(color.aValue)),
                "B ", String.format("%s", df1.format(color.bValue))
            )
            bi_color_rgb_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "R ", String.format("%s   ", color.red),
                "G ", String.format("%s   ", color.green),
                "B ", String.format("%s", color.blue),
            )

        } else {

            bi_color_lab_value.gone()

            bi_color_rgb_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "R ", String.format("%s   ", color.red),
                "G ", String.format("%s   ", color.green),
                "B ", String.format("%s", color.blue),
            )

        }


        bi_color_page.text =
            String.format(getString(R.string.page_string), color.page)
        // The distance is printed as it is, with no formatting, followed by " dE".
        bi_de.text =
            String.format("%s dE", color.distance)

        // In select mode, a rebranding color opens the rebranding dialog instead of being added to
        // a combination. Any other color goes through addCombinationClick, whose completion calls
        // sendBroadcastFinish with that color.
        if (mIsSelectColor) {

            if (color.isRebrandingColor) bi.setOnClickListener { showColorRebrandingDialog() }
            else bi.addCombinationClick(color) { sendBroadcastFinish(color) }

        } else {

            bi.setOnClickListener {

                startActivity(ColorModalActivity.newIntentCOLORi(color, TAG))

            }
        }

        // The bi_ views are passed so that the shared helper can switch this panel between the
        // normal icon and the color-of-year badge.
        configureIconColor(color, bi_img_color_normal, bi_img_color_year, bi_group_color_year, bi_tv_color_year)
    }

    private fun showColorRebrandingDialog() {

        showDialogColorRebranding()

    }

    /**
     * Follows the same steps as configureColorOne for the first small panel, but it records no
     * analytics and leaves the back arrow untouched.
     */
    private fun configureColorTwo(color: ColorModel) {

        if (color.bright == 0) {

            sio_color_name.setTextColor(getColorR(R.color.color_bright_off))
            sio_color_r_value.setTextColor(getColorR(R.color.color_bright_off))
            sio_color_rgb_value.setTextColor(getColorR(R.color.color_bright_off))
            sio_color_lab_value.setTextColor(getColorR(R.color.color_bright_off))
            sio_color_page.setTextColor(getColorR(R.color.color_bright_off))

        } else {

            sio_color_name.setTextColor(getColorR(R.color.color_bright_on))
            sio_color_r_value.setTextColor(getColorR(R.color.color_bright_on))
            sio_color_rgb_value.setTextColor(getColorR(R.color.color_bright_on))
            sio_color_lab_value.setTextColor(getColorR(R.color.color_bright_on))
            sio_color_page.setTextColor(getColorR(R.color.color_bright_on))

        }

        smaller_image_one.setBackgroundColor(color.color)

        if (!color.isRebrandingColor) {

            sio_color_name.text = color.name
            sio_color_r_value.text = color.code

        } else {

            sio_color_name.text = ""
            sio_color_r_value.text = ""

        }

        if (!mUserPreferencesDataSource.isConsumerOrPainter()) {

            sio_color_lab_value.visible()

            sio_color_lab_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "L ", String.format("%s  ", df1.format(color.lValue)),
                "A ", String.format("%s  ", df1.format(color.aValue)),
                "B ", String.format("%s", df1.format(color.bValue))
            )
            sio_color_rgb_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "R ", String.format("%s   ", color.red),
                "G ", String.format("%s   ", color.green),
                "B ", String.format("%s", color.blue),
            )

        } else {

            sio_color_lab_value.gone()

            sio_color_rgb_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "R ", String.format("%s   ", color.red),
                "G ", String.format("%s   ", color.green),
                "B ", String.format("%s", color.blue),
            )

        }

        sio_color_page.text =
            String.format(getString(R.string.page_string), color.page)
        sio_de.text =
            String.format("%s dE", color.distance)

        if (mIsSelectColor) {

            if (color.isRebrandingColor) sio.setOnClickListener { showColorRebrandingDialog() }
            else sio.addCombinationClick(color) { sendBroadcastFinish(color) }


        } else {

            sio.setOnClickListener {

                startActivity(ColorModalActivity.newIntentCOLORi(color, TAG))

            }
        }

        configureIconColor(color, sio_img_color_normal, sio_img_color_year, sio_group_color_year, sio_tv_color_year)
    }

    /**
     * Follows the same steps as configureColorTwo for the second small panel, using the sit_
     * views.
     */
    private fun configureColorThree(color: ColorModel) {

        if (color.bright == 0) {

            sit_color_name.setTextColor(getColorR(R.color.color_bright_off))
            sit_color_r_value.setTextColor(getColorR(R.color.color_bright_off))
            sit_color_rgb_value.setTextColor(getColorR(R.color.color_bright_off))
            sit_color_lab_value.setTextColor(getColorR(R.color.color_bright_off))
            sit_color_page.setTextColor(getColorR(R.color.color_bright_off))

        } else {

            sit_color_name.setTextColor(getColorR(R.color.color_bright_on))
            sit_color_r_value.setTextColor(getColorR(R.color.color_bright_on))
            sit_color_rgb_value.setTextColor(getColorR(R.color.color_bright_on))
            sit_color_lab_value.setTextColor(getColorR(R.color.color_bright_on))
            sit_color_page.setTextColor(getColorR(R.color.color_bright_on))

        }

        smaller_image_two.setBackgroundColor(
            color.color
        )

        if (!color.isRebrandingColor) {

            sit_color_name.text = color.name
            sit_color_r_value.text = color.code

        } else {

            sit_color_name.text = ""
            sit_color_r_value.text = ""

        }

        if (!mUserPreferencesDataSource.isConsumerOrPainter()) {

            sit_color_lab_value.visible()

            sit_color_lab_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "L ", String.format("%s  ", df1.format(color.lValue)),
                "A ", String.format("%s  ", df1.format(color.aValue)),
                "B ", String.format("%s", df1.format(color.bValue))
            )
            sit_color_rgb_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "R ", String.format("%s   ", color.red),
                "G ", String.format("%s   ", color.green),
                "B ", String.format("%s", color.blue),
            )

        } else {

            sit_color_lab_value.gone()

            sit_color_rgb_value.setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(0, 2, 4) },
                {},
                "R ", String.format("%s   ", color.red),
                "G ", String.format("%s   ", color.green),
                "B ", String.format("%s", color.blue),
            )

        }

        sit_color_page.text =
            String.format(getString(R.string.page_string), color.page)
        sit_de.text =
            String.format("%s dE", color.distance)

        if (mIsSelectColor) {

            if (color.isRebrandingColor) sit.setOnClickListener { showColorRebrandingDialog() }
            else sit.addCombinationClick(color) { sendBroadcastFinish(color) }


        } else {

            sit.setOnClickListener {

                startActivity(ColorModalActivity.newIntentCOLORi(color, TAG))

            }
        }

        configureIconColor(color, sit_img_color_normal, sit_img_color_year, sit_group_color_year, sit_tv_color_year)

    }

    /**
     * Chooses between a plain color icon and a color-of-year badge for one panel. Both kinds of
     * image are tinted through configureColor.
     */
    private fun configureIconColor(
        color: ColorModel,
        imageColorNormal: ImageView,
        imageColorTendency: ImageView,
        colorOfYearGroup: Group,
        colorTextView: TextView
    ) {

        if (color.isColorOfYear) {
            // INVISIBLE rather than GONE keeps the normal icon's space in the layout while the
            // badge group is shown.
            imageColorNormal.visibility = View.INVISIBLE
            colorOfYearGroup.visibility = View.VISIBLE
            imageColorTendency.configureColor(color)
            colorTextView.configureColor(color)
            // This takes the characters at indexes 2 and 3, so "ABCD" shows "CD". colorOfYear must
            // have at least four characters, or subSequence throws.
            colorTextView.text = color.colorOfYear.subSequence(2, 4)

        } else {
            imageColorNormal.visibility = View.VISIBLE
            colorOfYearGroup.visibility = View.GONE
            imageColorNormal.configureColor(color)
        }
    }

    override fun onBackPressed() {

        // finish is called before super.onBackPressed, and the back arrow in configureView routes
        // through here too.
        finish()
        super.onBackPressed()
    }

    override fun onResume() {

        super.onResume()
        // The listener is assigned before start() so that it is already in place when the service
        // reports its connection state. On connect, the view model loads every color, which leads
        // to picoListener through observeColors.
        PicoService.mListenerPicoStarted = { isConnect, _ ->
            if (isConnect) {
                mViewModel.getAllColors()

            } else {
                // A disconnect only shows a message. The last matches stay on screen.
                message("Aparelho desconectado")
            }
        }
        PicoService.start()
    }

    // The service outlives this screen: its listeners are let go here and set again on resume.
    override fun onPause() {
        PicoService.mListenerPicoStarted = { _, _ -> }
        // Clearing the color listener stops readings from redrawing a paused screen. It comes back
        // only after the next connect reloads the colors and reaches picoListener again.
        PicoService.mListenerColor = { _: LAB -> }
        super.onPause()
    }

    /**
     * Captures the loaded catalog in the closure. Each LAB reading is approximated against it,
     * asking for three results, which is the count configureView needs to draw anything.
     */
    private fun picoListener(colors: ArrayList<ColorModel>) {

        PicoService.mListenerColor = { result ->

            val converter = SuvinilColorApproximator(colors).getApproximateColorPicoQTD(result, 3)
            loadColor(converter)

        }
    }

    /**
     * Redrawing through configureView also rebinds every click listener and records the first
     * panel's analytics view again, so each device reading produces a new view event.
     */
    private fun loadColor(colors: ArrayList<ColorModel>) {

        colorsFounded = colors
        configureView()
    }
}
