package br.com.velsaro.suvinil

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.VideoView
import br.com.velsaro.suvinil.ui.authentication.activitychoicetutorial.ChoiceTutorialActivity
import br.com.velsaro.suvinil.ui.home.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, plays
 * the host's part where a device would (the splash video ends, a dialog's OK is pressed), follows
 * the app to the screen it routes to, and saves a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        // The backend stand-in (stubs/server) on a free port of this machine; the app's base URLs
        // point at it.
        System.setProperty("backend.url", BackendServer.start(0).url())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        save(splash)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        val video = splash.findViewById<VideoView>(R.id.videoView)
        var videoEnded = false
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getShownDialogs().filter { it.isShowing }
                .forEach { it.findViewById<View>(R.id.bt_ok_dialog)?.performClick() }
            val videoShadow = shadowOf(video)
            if (!videoEnded && videoShadow.videoURIString != null) {
                videoEnded = true
                videoShadow.onCompletionListener?.onCompletion(null)
            }
            val next = application.nextStartedActivity
            if (next != null) {
                var screen = open(next)
                // On a fresh install, goes on as a first-time user who skips: the tutorial, the
                // account tutorial's pages, then "continue without account" to the main screen.
                if (screen is ChoiceTutorialActivity) {
                    for (id in listOf(R.id.bt_skip_tutorial, R.id.btn_next, R.id.btn_next, R.id.btn_next, R.id.btnWithoutRegistration)) {
                        val until = System.currentTimeMillis() + 20_000
                        while (screen.findViewById<View>(id)?.isShown != true && System.currentTimeMillis() < until) {
                            shadowOf(Looper.getMainLooper()).idle()
                            Thread.sleep(50)
                        }
                        screen.findViewById<View>(id).performClick()
                        shadowOf(Looper.getMainLooper()).idle()
                        application.nextStartedActivity?.let { screen = open(it) }
                    }
                }
                println("Reached ${screen.javaClass.simpleName}; screens in ${screens.absolutePath}")
                return
            }
            Thread.sleep(100)
        }
        error("The splash did not route to another screen")
    }

    private fun open(intent: Intent): Activity {
        val screen = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        save(screen)
        return screen
    }

    private fun save(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
