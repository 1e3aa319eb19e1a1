/*
 * Base activity that adds in-app update handling to every screen that extends it. It takes an
 * AppUpdateHelper from Koin, registers itself as that helper's listener and starts an update check
 * on create, then checks for a stalled update on each resume. The update flow's result returns
 * through onActivityResult under UPDATE_APP_REQUEST_CODE and is routed by whether the helper
 * reports a flexible or an immediate update. The helper calls the listener methods back to show
 * dialogs, the install snackbar and progress.
 */
package br.com.velsaro.suvinil.utils.inappupdate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.questionSafe
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.model.ActivityResult
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin

abstract class AppUpdateActivity : BaseActivity(), AppUpdateListener {
    /**
     * Lifecycle callbacks run on the main thread, so the lazy value needs no locking.
     */
    private val appUpdateHelper by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AppUpdateHelper>() }

    override val activity: AppUpdateActivity get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is attached before the check so that callbacks from the check have a
        // target.
        appUpdateHelper.attachUpdateListener(this)
        appUpdateHelper.checkHasUpdates()
    }

    override fun onResume() {
        super.onResume()
        appUpdateHelper.checkStalledUpdate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UPDATE_APP_REQUEST_CODE) {
            // RESULT_OK needs no handling, and result codes that handleUpdateError does not match
            // are ignored.
            if (resultCode != Activity.RESULT_OK) {
                handleUpdateError(resultCode)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleUpdateError(resultCode: Int) {
        when (resultCode) {
            // During an immediate update a cancel shows a must-update message that starts the
            // check again; during a flexible update the helper is told about the cancel.
            Activity.RESULT_CANCELED -> showMustUpdateDialog()
            ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> onUpdateFailed()
        }
    }

    private fun onUpdateFailed() {
        // A failed flexible update asks before retrying, while any other failure retries at once.
        if (appUpdateHelper.isFlexibeUpdate()) {
            questionSafe(
                getString(R.string.msg_error_update),
                getString(R.string.yes),
                getString(R.string.no),
                postive = appUpdateHelper::checkHasUpdates
            )
        } else {
            appUpdateHelper.checkHasUpdates()
        }
    }

    private fun showMustUpdateDialog() {
        if (appUpdateHelper.isImmediateUpdate()) {
            message(
                getString(R.string.msg_must_update),
                listener = appUpdateHelper::checkHasUpdates
            )
        } else {
            appUpdateHelper.onCancelFlexibleUpdate()
        }
    }

    override fun showMessageFlexibleUpdate(onPositive: () -> Unit, onNegative: () -> Unit) {
        questionSafe(
            getString(R.string.msg_flexibe_update),
            getString(R.string.yes),
            getString(R.string.no),
            onPositive,
            onNegative
        )
    }

    override fun showUpdateDownloadedMessage(onPositive: () -> Unit) {
        // LENGTH_INDEFINITE keeps the snackbar shown until it is dismissed or its install action
        // is tapped.
        val snackBar = Snackbar.make(
            findViewById<View>(android.R.id.content).rootView,
            getString(R.string.msg_flexibe_update_downloaded),
            Snackbar.LENGTH_INDEFINITE
        )
        snackBar.setAction(getString(R.string.install)) { onPositive() }
        snackBar.show()
    }

    override fun onUpdateVerificationError(it: Throwable) {
    }

    override fun onUpdateVerificationFinished() {
    }

    /**
     * Progress is only written to the log.
     */
    override fun onUpdateProgress(progress: Float) {
        Log.d(AppUpdateActivity::class.java.name, "Progress $progress")
    }
}
