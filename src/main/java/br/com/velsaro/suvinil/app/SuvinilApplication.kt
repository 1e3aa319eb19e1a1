/*
 * Bootstraps the app process. onCreate starts Koin, builds the Room database, initialises Realm
 * and the image loader, bumps the app-usage count and adjusts login-related preference flags.
 * Realm setup launches an IO coroutine that populates the database and starts favourite syncing
 * for a logged-in user. It then marks the database ready on the main thread and runs the callback
 * stored in the companion. The companion holds the shared singleton, the Room database and the
 * readiness state, while the View methods set preference flags that gate repeat requests.
 */
package br.com.velsaro.suvinil.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.room.Room
import br.com.velsaro.suvinil.app.services.SyncService
import br.com.velsaro.suvinil.data_local.database.room.SuvinilDatabase
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.di.dataModule
import br.com.velsaro.suvinil.di.generalModule
import br.com.velsaro.suvinil.di.localDataModule
import br.com.velsaro.suvinil.di.presentationModule
import br.com.velsaro.suvinil.di.serviceModule
import br.com.velsaro.suvinil.presentation.application.SuvinilApplicationViewModel
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelper
import br.com.velsaro.suvinil.utils.simulator.application.App
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import io.realm.Realm
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.parameter.parametersOf

class SuvinilApplication : MultiDexApplication(),
    Application.ActivityLifecycleCallbacks,
    SuvinilApplicationContract.View {

    /**
     * Built on first access, which happens inside the IO coroutine of setupRealmDatabase, and
     * receives this application as its View.
     */
    private val viewModel: SuvinilApplicationViewModel by lazy {
        SuvinilApplicationViewModel(
            this
        )
    }

    private val preferencesHelper: PreferencesHelper by inject()
    /**
     * Resolved lazily with this application as parameter, so it must not be read before setupKoin
     * has run.
     */
    private val rateAppHelper : RateAppHelper by inject { parametersOf(this) }

    /**
     * Setting the flag to true makes requestUserFavoriteDataIfLogged skip the colors request; the
     * two methods below do the same for products and palettes.
     */
    override fun requestMyColorsBackground() = preferencesHelper.setReqColors(true)

    override fun requestMyProductsBackground() = preferencesHelper.setReqProducts(true)

    override fun requestMyPalettesBackground() = preferencesHelper.setReqPalettes(true)

    override fun showMessage(message: String) = message(message)

    init {
        // Assigned in the constructor, so getInstance works even before onCreate.
        instance = this
    }

    companion object {
        lateinit var instance: SuvinilApplication

        @JvmName("application")
        fun getInstance() = instance

        var suvinilDatabase: SuvinilDatabase? = null

        private var isDatabaseReady = false

        // Assigning a callback after the database is ready runs it right away
        var databaseReady: () -> Unit by Delegates.observable({}) { _, _, _ ->
            Log.d("teste", "databaseReady delegate!!!")
            // The observer fires only on reassignment. Before readiness the callback is just
            // stored for the IO coroutine to call, and a later assignment replaces an earlier one.
            if (isDatabaseReady){
                databaseReady()
            }
        }

        @JvmName("onDatabaseReady")
        fun setDatabaseReady(onSuccess: () -> Unit) {
            databaseReady = onSuccess
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first, because the injected helpers used below resolve from these modules.
        setupKoin()
        App.set(this)
        setupRoomDatabase()
        setupRealmDatabase()
        rateAppHelper.incrementAppUsage()

        val defaultOptions = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build()

        val config = ImageLoaderConfiguration.Builder(this)
            .defaultDisplayImageOptions(defaultOptions)
            .build()

        ImageLoader.getInstance().init(config)

        registerActivityLifecycleCallbacks(this)

        // A logged-in user gets all three request flags cleared, so each favourite list is
        // requested again on this launch.
        if (!preferencesHelper.isLogged()) {
            preferencesHelper.setFirstAppAccess(true)
        } else {
            preferencesHelper.setReqColors(false)
            preferencesHelper.setReqProducts(false)
            preferencesHelper.setReqPalettes(false)
        }
    }

    private fun setupKoin() {
        startKoin {
            androidContext(this@SuvinilApplication)
            modules(
                generalModule,
                presentationModule,
                dataModule,
                serviceModule,
                localDataModule
            )
        }
    }

    private fun setupRoomDatabase() {
        suvinilDatabase = Room.databaseBuilder(
            this,
            SuvinilDatabase::class.java,
            "suvinil.db"
        )
        .build()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun setupRealmDatabase(){
        Realm.init(this)

        GlobalScope.launch(Dispatchers.IO) {
            viewModel.populateDatabase()

            // This launches its own coroutine and returns at once, so readiness does not wait for
            // the requests.
            requestUserFavoriteDataIfLogged()

            Log.d("teste", "databaseReady ready!!!")

            // Flag and callback are set on the main thread, so the callback may touch UI; once the
            // flag is true, any later assignment of databaseReady runs immediately.
            withContext(Dispatchers.Main) {
                isDatabaseReady = true
                databaseReady()
            }
        }
    }

    fun requestUserFavoriteDataIfLogged() {
        GlobalScope.launch(Dispatchers.IO) {
            if (preferencesHelper.isLogged()) {
                // Favourites left pending (server unreachable when marked) are uploaded first.
                SyncService.start()

                // A true flag means the request is already marked as made; the View methods above
                // set it.
                if (!preferencesHelper.reqColors())
                    viewModel.requestMyColorsBackground()

                if (!preferencesHelper.reqProducts())
                    viewModel.requestMyProductsBackground()

                if (!preferencesHelper.reqPalettes())
                    viewModel.requestMyPalettesBackground()
            }
        }
    }

    /**
     * Lifecycle callbacks registered in onCreate; all of them are empty.
     */
    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
    }
}
