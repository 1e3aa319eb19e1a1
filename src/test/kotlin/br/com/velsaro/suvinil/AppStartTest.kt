/*
 * Checks where the app goes from SplashActivity and what its start sets up. Most route tests
 * prepare the preferences or log in, then routeFromSplash plays the user's and the device's part
 * in one polling loop: it presses OK on showing dialogs, ends the video once its URI is set, and
 * returns the class of the next activity the application saw started. Other tests check the
 * catalogue Room holds after the start's copy, and that Koin resolves all its root definitions.
 */
package br.com.velsaro.suvinil

import android.widget.VideoView
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.ui.authentication.activitychoicetutorial.ChoiceTutorialActivity
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.home.SplashActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AppStartTest : AppTest() {

    @Test
    fun launcherOpensSplashWithItsLayout() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertNotNull(splash.findViewById<VideoView>(R.id.videoView))
    }

    @Test
    fun freshInstallGoesToTheTutorial() {
        assertEquals(ChoiceTutorialActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun readTutorialGoesToAuthentication() {
        // Set before the splash is built, so its route sees the tutorial as read.
        koin<PreferencesHelper>().setHasReadTutorialChoice(true)

        assertEquals(MainAuthenticationActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun loggedUserGoesToMain() {
        // logIn leaves a stored user and token, which sends the splash to MainActivity.
        logIn()

        assertEquals(MainActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun accountCheckAnsweredAfterTheVideoEndsGoesOn() {
        logIn()
        // Without the account's valid e-mail the start checks it again (v2/users/me).
        koin<PreferencesHelper>().setValidEmail("")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val video = shadowOf(splash.findViewById<VideoView>(R.id.videoView))
        // The loop waits for the video's URI, pressing OK on any dialog shown meanwhile, so
        // completion fires on a started video.
        waitUntil { pressOkOnDialogs(); video.videoURIString != null }
        // The video ends once, before the check's answer has reached the splash.
        video.onCompletionListener.onCompletion(null)

        var next: String? = null
        waitUntil { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className; next != null }
        // The account check answered: the user stays logged in.
        assertEquals(MainActivity::class.java.name, next)
    }

    @Test
    fun startCopiesTheBundledCatalogueIntoRoom() {
        // The catalogue is read only after the start's copy into Room has finished.
        waitForDatabase()

        val colors = runBlocking { koin<FamilyRepository>().getAllColorsFamily(1) }

        val names = (colors as ResultRequest.Success).data.list.map { it.name }
        assertEquals(listOf("Céu Claro", "Azul Mar", "Azul Noite", "Azul Horizonte", "Azul Profundo", "Azul Piscina", "Azul Névoa", "Azul Cobalto", "Azul Ardósia"), names)
    }

    @OptIn(KoinInternal::class)
    @Test
    fun koinGraphResolvesEveryDefinition() {
        val koin = GlobalContext.get()
        val definitions = koin.scopeRegistry.rootScope._scopeDefinition.definitions.toList()
        // More than 100 shows the registry was read at all, so an empty list can't pass the loop
        // unchecked.
        assertTrue(definitions.size > 100)
        definitions.forEach { definition ->
            assertNotNull(koin.get(definition.primaryType, definition.qualifier) {
                // The application is passed as a parameter for any definition that asks for one.
                parametersOf(RuntimeEnvironment.getApplication())
            })
        }
    }

    /** Starts the splash, plays the host's part (the update dialog's OK, the video's end) and
     * answers the screen it opens. */
    private fun routeFromSplash(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val video = shadowOf(splash.findViewById<VideoView>(R.id.videoView))
        var next: String? = null
        waitUntil {
            pressOkOnDialogs()
            // The completion listener is called only once the video has a URI; each pass may call
            // it again until a started activity is seen.
            if (video.videoURIString != null) video.onCompletionListener?.onCompletion(null)
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
            next != null
        }
        return next!!
    }
}
