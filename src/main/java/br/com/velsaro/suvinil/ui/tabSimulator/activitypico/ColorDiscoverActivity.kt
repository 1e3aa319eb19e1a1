/*
 * Reads a color sample from the device and opens a screen with the nearest catalog colors.
 * onResume installs PicoService callbacks and starts the service. When it reports that it started,
 * the view model loads every color, and on success observeEvents installs a color callback that
 * holds that list. A tap on the read button requests LAB data. When the reading arrives, the
 * nearest matches are found and passed to the next screen, which depends on a stored preference.
 * onPause swaps every callback for a no-op so a paused screen does not react.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.services.PicoService
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.color.ColorDiscoverViewModel
import br.com.velsaro.suvinil.ui.tabColors.activitypicocolorinfo.PicoColorInfoActivity
import br.com.velsaro.suvinil.ui.tabColors.activitypicocolors.PicoColorsActivity
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.simulator.core.colors.search.SuvinilColorApproximator

import com.zalbevia.picoio.color.LAB

import kotlinx.android.synthetic.main.activity_color_discover.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorDiscoverActivity : CreateCombinationClosableActivity() {

    companion object {
        /**
         * isSelectColor defaults to false and is forwarded unchanged to whichever screen opens
         * next.
         */
        fun newIntent(isSelectColor: Boolean = false) : Intent {
            val intent = Intent(SuvinilApplication.instance, ColorDiscoverActivity::class.java)
            intent.putExtra("isSelectColor", isSelectColor)
            return intent
        }
    }

    /**
     * The extra is read lazily on first use and is false when it is absent.
     */
    private val mIsSelectColor by lazy { intent!!.getBooleanExtra("isSelectColor", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_discover)
        observeEvents()
        setTransparentStatusBar()
        configureToolbar()
        bt_calibrate.setOnClickListener {
            startActivity(CalibrateActivity.newIntent())
        }
        configureView()
    }

    override fun observeEvents() {
        // Each successful colorState replaces mListenerColor with a callback bound to that newest
        // list.
        observeEvent(mViewModel.colorState, onSuccess = {
            picoListener(ColorsMappers.listColorModelToArrayList(it))
        })
    }

    private val mViewModel : ColorDiscoverViewModel by viewModel()

    private val mColorPreferencesDataSource: PreferencesHelper by inject()

    private fun configureView() {

        bt_read_color.setOnClickListener {

            getColor()
        }


    }

    override fun onResume() {
        super.onResume()

        // A start report loads the catalog, which in turn installs the color callback through
        // colorState. A stop report closes this screen.
        PicoService.mListenerPicoStarted = { started, _ ->
            if (started)
                mViewModel.getAllColors()
            else
                finish()
        }

        PicoService.mListenerCalibrate = { calibrated ->
            if (calibrated) {
                message("Calibrado com sucesso!")
            } else {
                message("Falha ao tentar calibrar o aparelho.")
            }
        }

        // The callbacks are assigned before start() so the service's reports reach this screen's
        // handlers.
        PicoService.start()
    }

    override fun onPause() {
        // Empty lambdas take over the shared slots, so events arriving while paused neither open
        // screens nor finish this activity.
        PicoService.mListenerPicoStarted = { _, _ -> }
        PicoService.mListenerCalibrate = { _ -> }
        PicoService.mListenerColor = { _: LAB -> }
        super.onPause()
    }

    fun configureToolbar() {
        layout_toolbar?.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))

        ic_toolbar_item?.invisible()

        ic_back?.setImageResource(R.drawable.ic_back_roundy)

        bt_back?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun picoListener(colors:ArrayList<ColorModel>) {
        // The approximator searches the captured list for matches to the measured LAB value,
        // asking for 3 of them.
        PicoService.mListenerColor = { lab: LAB ->
            val nearbyColors = SuvinilColorApproximator(colors).getApproximateColorPicoQTD(lab, 3)
            loadColor(nearbyColors)
        }
    }

    private fun getColor() {
        // The !! throws if mPico is null. The catalog reload that follows reinstalls the color
        // callback with a fresh list, and the callback in place when the reading arrives is the
        // one that handles it.
        PicoService.mPico!!.sendLabDataRequest()
        mViewModel.getAllColors()
    }

    private fun loadColor(colors: ArrayList<ColorModel>) {
        openNextScreen(colors)
    }

    private fun openNextScreen(colors: ArrayList<ColorModel>) {
        // After the info screen has been shown once, the color list opens directly. Otherwise
        // PicoColorInfoActivity is shown first with the same arguments.
        if (mColorPreferencesDataSource.isShowedColorInfo())
            startActivity(PicoColorsActivity.newIntent(colors, mIsSelectColor))
        else
            startActivity(PicoColorInfoActivity.newIntent(colors, mIsSelectColor))
    }

}
