/*
 * Runs the device calibration screen. A button press shows a loading animation and asks the
 * connected device, held in PicoService.mPico, to calibrate. The result comes back through the
 * PicoService.mListenerCalibrate callback, which onResume installs, and setCalibrate then redraws
 * the button. On success the screen shows a check mark and closes after two seconds. If the
 * service reports that the device stopped, the screen closes at once.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.services.PicoService
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

import kotlinx.android.synthetic.main.activity_calibrate.*

class CalibrateActivity : BaseActivity() {

    companion object {
        fun newIntent() : Intent {
            return Intent(SuvinilApplication.instance, CalibrateActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calibrate)
        setTransparentStatusBar()
        configureToolbar()

        // This puts the screen in its starting state: the animation is hidden and the button is
        // enabled and ready to calibrate.
        setCalibrate(false)

        bt_calibrate_calibrate_activity.setOnClickListener {

            animation_view_calibrate.visible()

            bt_calibrate_calibrate_activity.invisible()

            // The safe call sends nothing when mPico is null, and no result callback follows in
            // that case.
            PicoService.mPico?.sendCalibrationRequest()

        }

        // The text is built from two string fragments. boldPositions 1 bolds the second one, and
        // the added space keeps the two apart.
        tv_2_calibrate.setCustomFontAndColor(CustomSpanSetup().apply {
            boldPositions = arrayListOf(1)
        }, {}, *arrayOf(resources.getString(R.string.tv_21_calibrate)+" ", resources.getString(R.string.tv_22_calibrate)))
    }

    override fun onResume() {
        super.onResume()

        // PicoService keeps one calibration callback, so assigning it here replaces the one any
        // earlier screen set.
        PicoService.mListenerCalibrate = {
            setCalibrate(it)
        }

        // The second callback argument is not used here. Only a stop report (started == false)
        // matters.
        PicoService.mListenerPicoStarted = { started, _ ->
            if (!started)
                finish()
        }
    }

    fun configureToolbar() {
        layout_toolbar?.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))

        ic_toolbar_item?.invisible()

        ic_back?.setImageResource(R.drawable.ic_back)

        bt_back?.setOnClickListener {
            onBackPressed()
        }
    }



    // Both branches first hide the animation and bring the button back. The button is disabled
    // once calibrated is true, so a finished calibration cannot be requested again.
    private fun setCalibrate(calibrated:Boolean) {

        animation_view_calibrate.invisible()

        bt_calibrate_calibrate_activity.visible()

        bt_calibrate_calibrate_activity.isEnabled = !calibrated

        if (calibrated) {

            bt_calibrate_calibrate_activity.setTextColor(ContextCompat.getColor(CalibrateActivity@this, R.color.green))
            bt_calibrate_calibrate_activity.text = string(R.string.bt_calibrate_ok)
            // Resource id 0 clears the button's background, leaving only the green text.
            bt_calibrate_calibrate_activity.setBackgroundResource(0)

            ic_calibrate_check.visible()

            // A Handler built with no arguments posts to the current thread's looper, and this
            // runs on the UI thread. finish then runs 2000 ms later.
            Handler().postDelayed({
                finish()
            }, 2000)

        } else {

            bt_calibrate_calibrate_activity.setTextColor(ContextCompat.getColor(CalibrateActivity@this, R.color.white))
            bt_calibrate_calibrate_activity.text = string(R.string.bt_calibrate)
            bt_calibrate_calibrate_activity.setBackgroundResource(R.drawable.bt_white)

            ic_calibrate_check.invisible()

        }

    }

}
