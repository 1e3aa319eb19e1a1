package br.com.velsaro.suvinil

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.ui.home.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * Base of the app's tests: the app starts as on a device (Robolectric builds SuvinilApplication),
 * its backend setting points at the stand-in server on this machine, and each test waits for the
 * start's database work before Koin stops.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val backend: BackendServer by lazy { BackendServer.start(0) }

        // The stand-in keeps its users for the whole run, so each test signs up a new one.
        private var users = 0

        private val readyField = SuvinilApplication::class.java.getDeclaredField("isDatabaseReady").apply { isAccessible = true }
    }

    @Before
    fun pointAtBackend() {
        System.setProperty("backend.url", backend.url())
    }

    @After
    fun stopApp() {
        // Closing the dialogs lets the app forget them, as a new process would.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        waitForDatabase()
        stopKoin()
        // The next test's application starts as a new process would, with its database not ready.
        readyField.setBoolean(null, false)
    }

    /** Runs the main looper until [done] holds, or fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Waits for the start's copy of the bundled catalogue into Room (SuvinilApplication). */
    fun waitForDatabase() {
        waitUntil { readyField.getBoolean(null) }
    }

    /** The fragment that MainActivity shows, once the main looper has run. */
    fun MainActivity.shown(): Fragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    }

    /** The row at [position] of a list, once the list has laid it out. */
    fun RecyclerView.item(position: Int): View {
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            findViewHolderForAdapterPosition(position) != null
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The screen the app starts next, once it has. */
    open fun nextStarted(): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next!!
    }

    /** Taps [view], which the user must be able to see. */
    fun tapShown(view: View) {
        check(view.isShown) { "Not shown: $view" }
        view.performClick()
    }

    /** Saves a PNG of the screen under target/screens. */
    fun saveScreen(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Presses OK on each dialog of the app's that is showing, as the user would. */
    fun pressOkOnDialogs() {
        ShadowDialog.getShownDialogs().filter { it.isShowing }
            .forEach { it.findViewById<View>(R.id.bt_ok_dialog)?.performClick() }
    }

    /** Signs a new confirmed user up on the backend stand-in and logs in through the app's own
     * repository, which stores the user and the token it received. Answers the e-mail. */
    fun logIn(accountType: String = "CONSUMER"): String {
        val email = "user${++users}@example.com"
        backend.store().addUser("Ana Lima", email, "segredo123", accountType)
        val result = runBlocking { koin<AuthRepository>().doLogin(email, "segredo123") }
        check(result is ResultRequest.Success) { "Login failed: $result" }
        return email
    }

}
