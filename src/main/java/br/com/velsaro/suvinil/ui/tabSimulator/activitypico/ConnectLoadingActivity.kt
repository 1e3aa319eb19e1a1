/*
 * Shows a loading animation while PicoService connects, then shows success or failure for two
 * seconds before moving on. The listener is installed before PicoService.start(), and its first
 * callback is skipped through mFirstTry. A 60-second timeout posted on mTimeoutHandler also
 * reports failure. setStatus is the single place that shows a result, and it withdraws the
 * timeout, so a listener result and the timeout cannot both run it. On success the screen opens
 * ColorDiscoverActivity with the select-color flag and finishes; on failure it only finishes.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.services.PicoService
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

import kotlinx.android.synthetic.main.activity_connect_loading.*

class ConnectLoadingActivity :
    CreateCombinationClosableActivity() {

    // Read lazily from the launching intent, false when the extra is absent, and passed on to
    // ColorDiscoverActivity after a successful connection.
    private val mIsSelectColor: Boolean by lazy {
        intent.getBooleanExtra(IS_SELECT_COLOR, false)
    }

    // Set to false after the first listener callback, so only the second and later callbacks reach
    // setStatus.
    private var mFirstTry = true

    // Posts the connection timeout so it can be withdrawn once a result is shown or the screen closes
    private val mTimeoutHandler = Handler()
    // When the timeout fires it goes down the failure path, which shows the failed state and
    // closes the screen two seconds later.
    private val mTimeoutRunnable = Runnable { setStatus(false) }

    companion object {
        private const val IS_SELECT_COLOR = "isSelectColor"
        /**
         * Uses the application instance as the context, so callers need no Activity; isSelectColor
         * defaults to false.
         */
        fun newIntent(isSelectColor: Boolean = false): Intent {
            return Intent(SuvinilApplication.instance, ConnectLoadingActivity::class.java).apply {
                putExtra(IS_SELECT_COLOR, isSelectColor)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_loading)

        setTransparentStatusBar()
        // Hides the status icon and texts and shows the animation with the cancel button until
        // setStatus replaces them.
        setIsLoading(true)

        // The first callback is ignored; later ones report the connection result
        PicoService.mListenerPicoStarted = { success, _ ->
            if (!mFirstTry)
                setStatus(success)

            mFirstTry = false
        }
        PicoService.start()

        // Cancel goes through onBackPressed, so it leaves the screen the same way the system back
        // button does.
        bt_cancel_connect_loading.setOnClickListener { onBackPressed() }

        // Report a failure if no connection was made within a minute
        mTimeoutHandler.postDelayed(mTimeoutRunnable, 60000L)
    }

    override fun onDestroy() {
        // Withdraws the pending timeout so setStatus cannot run after the screen is destroyed.
        mTimeoutHandler.removeCallbacks(mTimeoutRunnable)
        super.onDestroy()
    }

    // Only the true branch touches the status views; false hides the loading views and leaves the
    // status views as they are.
    private fun setIsLoading(value: Boolean) {
        if (value) {
            ic_connect_status.invisible()
            tv_connect_status.invisible()
            tv_sub_connect_status.invisible()

            showLoading(true)
        } else {
            showLoading(false)
        }
    }

    private fun setStatus(value: Boolean) {
        // A result reported 5 seconds in removes the callback due at 60 seconds, so failure is not
        // shown on top of it.
        mTimeoutHandler.removeCallbacks(mTimeoutRunnable)
        showLoading(false)

        ic_connect_status.visible()
        tv_connect_status.visible()

        if (value) {
            ic_connect_status.setImageResource(R.drawable.ic_connected_success)
            tv_connect_status.text = string(R.string.tv_success_connect_loading)
            // The sub-status text appears only in the failure state.
            tv_sub_connect_status.invisible()

            // The success message stays visible for two seconds, then finish() drops this screen
            // so back from ColorDiscoverActivity skips it.
            Handler().postDelayed({
                startActivity(ColorDiscoverActivity.newIntent(mIsSelectColor))
                finish()
            }, 2000L)
        } else {
            ic_connect_status.setImageResource(R.drawable.ic_connected_fail)
            tv_connect_status.text = string(R.string.tv_fail_connect_loading)
            tv_sub_connect_status.visible()

            Handler().postDelayed({
                finish()
            }, 2000L)
        }
    }

    // The animation, its text and the cancel button always change together; invisible keeps their
    // space in the layout.
    fun showLoading(value: Boolean) {
        if (value) {
            animation_view.visible()
            animation_view_text.visible()
            bt_cancel_connect_loading.visible()
        } else {
            animation_view.invisible()
            animation_view_text.invisible()
            bt_cancel_connect_loading.invisible()
        }
    }
}
