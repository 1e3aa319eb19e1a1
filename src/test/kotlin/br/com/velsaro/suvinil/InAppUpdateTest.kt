/*
 * Drives SplashActivity through each in-app update path by putting a FakeAppUpdateManager,
 * configured per case, behind AppUpdateHelper before the splash is built. startSplash returns both
 * the activity and the fake, so a test can read the splash's dialogs and video and also act as the
 * Play side: accept, reject, start and complete a download. The dialog helpers act on the last
 * dialog still showing and idle the main looper after clicks, so the splash's reactions happen
 * before the next assertion. Dialogs stay in ShadowDialog's shown list across launches within a
 * test, so closeDialogs dismisses them between cases.
 */
package br.com.velsaro.suvinil

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import br.com.velsaro.suvinil.ui.home.SplashActivity
import br.com.velsaro.suvinil.utils.inappupdate.AppUpdateHelper
import br.com.velsaro.suvinil.utils.inappupdate.AppUpdateHelperImpl
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Play's part is played by the app-update library's own FakeAppUpdateManager, put in the Koin graph. */
class InAppUpdateTest : AppTest() {

    @Test
    fun updateTypeFollowsWhatPlayAllows() {
        // Both types allowed: the immediate one wins.
        assertTrue(startSplash { setUpdateAvailable(2) }.second.isImmediateFlowVisible)
        closeDialogs()
        // Only flexible: the user is asked first.
        val (_, flexible) = startSplash { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        assertEquals(text(R.string.msg_flexibe_update), dialogTitle())
        // The fake's own confirmation stays hidden until the splash's dialog is answered.
        assertFalse(flexible.isConfirmationDialogVisible)
        closeDialogs()
        // No update: the splash goes on to its video.
        val (splash, _) = startSplash { setUpdateNotAvailable() }
        // A video URI set on the VideoView is taken as proof the splash went past the update
        // check.
        assertTrue(shadowOf(splash.findViewById<VideoView>(R.id.videoView)).videoURIString != null)
    }

    @Test
    fun flexibleUpdateAcceptedIsDownloadedThenInstalledAndDeclinedGoesOn() {
        val (splash, play) = startSplash { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        // OK in the splash's dialog starts the flexible flow, which opens the fake's confirmation.
        clickInDialog(R.id.bt_ok_dialog)
        assertTrue(play.isConfirmationDialogVisible)
        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()
        // Once the fake download completes, the splash offers installation through a snackbar
        // action; clicking it must bring up the fake's install screen.
        waitUntil { splash.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        splash.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(play.isInstallSplashScreenVisible)

        // A fresh splash and fake check the decline path: Cancel skips the update and the video
        // starts.
        val (declined, _) = startSplash { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        clickInDialog(R.id.bt_cancel_dialog)
        assertTrue(shadowOf(declined.findViewById<VideoView>(R.id.videoView)).videoURIString != null)
    }

    @Test
    fun immediateUpdateAcceptedInstallsAndCancelledMustUpdate() {
        val (_, play) = startSplash { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        assertTrue(play.isImmediateFlowVisible)
        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()
        // In the immediate flow, installation follows the completed download with no snackbar to
        // click.
        waitUntil { play.isInstallSplashScreenVisible }

        val (splash, declined) = startSplash { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        declined.userRejectsUpdate()
        // Play hands the cancel back to the activity that started the flow.
        shadowOf(splash).callOnActivityResult(9999, Activity.RESULT_CANCELED, null)
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing } }
        assertEquals(text(R.string.msg_must_update), dialogTitle())
        // The update is mandatory: the message's button offers it again.
        clickInDialog(R.id.bt_ok_dialog)
        assertTrue(declined.isImmediateFlowVisible)
    }

    /** Puts a new fake Play Store in the graph, then opens the launcher as the user does. */
    private fun startSplash(play: FakeAppUpdateManager.() -> Unit): Pair<SplashActivity, FakeAppUpdateManager> {
        // The block configures the fake before anything reads it, so the splash's first check sees
        // that state.
        val fake = FakeAppUpdateManager(RuntimeEnvironment.getApplication()).apply(play)
        // override = true replaces the earlier AppUpdateHelper, so each launch within a test gets
        // its own fake.
        loadKoinModules(module(override = true) { single<AppUpdateHelper> { AppUpdateHelperImpl(fake) } })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling the main looper lets the update check's callbacks run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return splash to fake
    }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Reads the title view of the last showing dialog in the shown list.
     */
    private fun dialogTitle() =
        ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<TextView>(R.id.title_dialog).text.toString()

    private fun clickInDialog(id: Int) {
        // The dialog is posted asynchronously, so the click waits until one is showing.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing } }
        ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<View>(id).performClick()
        // Idling runs whatever the click handler posted before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Dismisses every dialog shown so far, so the next launch's lookups reach only its own.
     */
    private fun closeDialogs() = ShadowDialog.getShownDialogs().forEach { it.dismiss() }
}
