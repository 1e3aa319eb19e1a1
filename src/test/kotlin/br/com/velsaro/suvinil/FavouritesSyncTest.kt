/*
 * Checks that a palette favourited before any session is kept pending and uploaded after login.
 * The favourite call must come before logIn so the server refuses it. Then
 * requestUserFavoriteDataIfLogged starts SyncService, whose intent the test catches among started
 * services and runs by hand, waiting until the palette id shows up in the backend's favourites for
 * that email.
 */
package br.com.velsaro.suvinil

import android.content.Intent
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.services.SyncService
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class FavouritesSyncTest : AppTest() {

    @Test
    fun paletteLeftPendingIsUploadedOnceTheUserLogsIn() {
        waitForDatabase()
        val palettes = koin<PalettesRepository>()
        // First palette of page 1; the cast fails the test if the request returned an error.
        val palette = runBlocking { (palettes.getPalettes(1) as ResultRequest.Success).data.list.first() }
        palette.favorited.user = true
        // No session yet: the server refuses it and the app keeps the favourite pending.
        runBlocking { palettes.favoritePalette(palette) }
        val email = logIn()

        // As the login screen does once the user is signed in.
        SuvinilApplication.instance.requestUserFavoriteDataIfLogged()

        val application = shadowOf(RuntimeEnvironment.getApplication())
        var sync: Intent? = null
        waitUntil {
            // nextStartedService pops one intent per call, so non-sync intents are skipped and a
            // found SyncService intent is kept by the elvis even when later polls return null.
            sync = application.nextStartedService?.takeIf { it.component?.className == SyncService::class.java.name } ?: sync
            sync != null
        }
        // Robolectric does not run started services by itself, so the caught intent creates the
        // service and delivers one start command.
        Robolectric.buildService(SyncService::class.java, sync).create().startCommand(0, 1)
        waitUntil { palette.id in backend.store().favourites(email, "palettes") }
    }
}
