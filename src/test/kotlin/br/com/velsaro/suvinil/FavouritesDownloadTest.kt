/*
 * Checks the start-up download of a logged user's favourites against the test backend. On success,
 * the colours, products and palettes land in the local store and each request flag in
 * PreferencesHelper turns true. A rejected session shows the server's message in a dialog and
 * stores nothing. A server address where nothing answers comes back as an error whose throwable is
 * NoNetworkException. Each test seeds favourites through backend.store() for the logged-in email,
 * and reads results through repositories resolved from Koin.
 */
package br.com.velsaro.suvinil

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.colors.ColorRepositoryImpl
import br.com.velsaro.suvinil.data_remote.webservices.ColorService
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.ui.home.MainActivity
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stub.backend.BackendServer

class FavouritesDownloadTest : AppTest() {

    /**
     * Lazy, so the Koin lookup runs inside a test rather than when the class is built.
     */
    private val prefs by lazy { koin<PreferencesHelper>() }

    @Test
    fun loggedStartStoresTheUsersFavouritesInRoom() {
        // Favourites are seeded before the activity starts so its start-up download finds them:
        // colour 2, product 1 and palette 1, each expected back below as a one-element id list.
        val email = logIn()
        backend.store().addFavourite(email, "colors", 2)
        backend.store().addFavourite(email, "products", 1)
        backend.store().addFavourite(email, "palettes", 1)
        waitForDatabase()

        Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup()

        // The three flags are polled together so the repository reads below run only once every
        // request has reported back.
        waitUntil { prefs.reqColors() && prefs.reqProducts() && prefs.reqPalettes() }
        runBlocking {
            // success() throws on an Error result, so a failed local read fails the test at the
            // cast.
            assertEquals(listOf(2), success(koin<ColorRepository>().getFavouriteColorsLocal()).list.map { it.id })
            assertEquals(listOf(1), success(koin<ProductRepository>().getFavouriteProductsFromLocal()).map { it.id })
            assertEquals(listOf(1), success(koin<PalettesRepository>().getLocalFavoritePalettes()).list.map { it.id })
        }
    }

    @Test
    fun expiredSessionShowsTheServersMessageAndStoresNothing() {
        // The start's own request, once the database is ready, goes out before the user logs in.
        waitForDatabase()
        // Logging in after the database wait keeps this session off the start's early request.
        val email = logIn()
        backend.store().addFavourite(email, "colors", 2)
        // The stored user's token is swapped for one the backend rejects, so MainActivity's
        // request carries it; getUser() must already return a user here.
        prefs.setUser(prefs.getUser()!!.apply { token = "expirado" })

        Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup()

        // The dialog appears asynchronously, so the test waits for any dialog still showing before
        // reading its title.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing } }
        val title = ShadowDialog.getShownDialogs().first { it.isShowing }.findViewById<TextView>(R.id.title_dialog)
        assertEquals("Sessão expirada. Entre novamente.", title.text.toString())
        // After the rejection, nothing counts as requested: the colours flag stays false and the
        // local favourite colours are empty.
        assertFalse(prefs.reqColors())
        assertTrue(runBlocking { success(koin<ColorRepository>().getFavouriteColorsLocal()).list.isEmpty() })
    }

    @Test
    fun unreachableServerIsReportedAsNoNetwork() {
        val email = logIn()
        backend.store().addFavourite(email, "colors", 2)
        waitForDatabase()
        // The app's colour service on the address of a stand-in that has stopped.
        val stopped = BackendServer.start(0).apply { stop() }
        // override = true lets these replace the graph's definitions; the repository is redefined
        // so a fresh instance gets the redirected service.
        loadKoinModules(module(override = true) {
            single<ColorService> { Retrofit.Builder().baseUrl(stopped.url()).client(get())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ColorService::class.java) }
            single<ColorRepository> { ColorRepositoryImpl(get(), get(), get()) }
        })

        val result = runBlocking { koin<ColorRepository>().getFavouriteColors() }

        // Compared by simple class name; a Success result fails the cast instead.
        assertEquals("NoNetworkException", (result as ResultRequest.Error).throwable.javaClass.simpleName)
    }

    /**
     * Unwraps a Success; any other result makes the cast throw and the test fail.
     */
    private fun <T : Any> success(result: ResultRequest<T>): T = (result as ResultRequest.Success).data
}
