/*
 * Koin module that wires the app's review, analytics and in-app update helpers. The rate-app
 * helper is built anew on each request from a Context the caller passes in. The analytics pieces
 * and the update helper are singletons created on first lookup. SuvinilAnalytics gets its logger
 * and builders from this same module by type, so the order of the definitions here doesn't matter.
 */
package br.com.velsaro.suvinil.di

import android.app.Application
import android.content.Context
import br.com.velsaro.suvinil.data_local.preferences.datasource.rate.RatePreferencesDataSource
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.analytics.EventBundleBuilder
import br.com.velsaro.suvinil.utils.analytics.EventBundleBuilderImpl
import br.com.velsaro.suvinil.utils.analytics.EventLogger
import br.com.velsaro.suvinil.utils.analytics.EventLoggerImpl
import br.com.velsaro.suvinil.utils.analytics.ScreenNameBuilder
import br.com.velsaro.suvinil.utils.analytics.ScreenNameBuilderImpl
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper
import br.com.velsaro.suvinil.utils.analytics.SuvinilAnalytics
import br.com.velsaro.suvinil.utils.helpers.PackageInfo
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelper
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelperImpl
import br.com.velsaro.suvinil.utils.inappupdate.AppUpdateHelper
import br.com.velsaro.suvinil.utils.inappupdate.AppUpdateHelperImpl
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

val generalModule = module {

    val packageInfoProvider = fun(application: Application): PackageInfo {
        val packageInfo: android.content.pm.PackageInfo =
            application.packageManager.getPackageInfo(application.packageName, 0)

        // The first argument is a fixed value; the others are read from the installed package's
        // own metadata.
        return PackageInfo(
            3090066,
            packageInfo.versionCode,
            packageInfo.lastUpdateTime,
            packageInfo.firstInstallTime
        )
    }

    val reviewManagerProvider = fun(context: Context) = ReviewManagerFactory.create(context)

    // The context is passed in as the first definition parameter
    val rateAppHelperFactory: Scope.(DefinitionParameters) -> RateAppHelperImpl = { params ->
        val ctx: Context = params.component1()
        RateAppHelperImpl(
            preferences = get<RatePreferencesDataSource>(),
            packageInfo = packageInfoProvider(androidApplication()),
            reviewManager = reviewManagerProvider(ctx),
            context = ctx
        )
    }

    // A factory gives a new helper on each request, so callers must supply parametersOf(context)
    // every time or resolution fails.
    factory<RateAppHelper> { rateAppHelperFactory(it) }

    val appUpdateManagerProvider = fun(context: Context) = AppUpdateManagerFactory.create(context)

    single<ScreenNameBuilder> { ScreenNameBuilderImpl() }

    // This binding gets its own ScreenNameBuilderImpl, separate from the ScreenNameBuilder
    // singleton, so any state in one isn't seen by the other.
    single<ScreenNameHelper> { ScreenNameBuilderImpl() }

    single<EventBundleBuilder> { EventBundleBuilderImpl() }

    // Each get() is resolved from the constructor's parameter type against the singletons below.
    single<Analytics> {
        SuvinilAnalytics(
            eventLogger = get(),
            screenNameBuilder = get(),
            eventBundleBuilder = get(),
        )
    }

    single<EventLogger> {
        // The application context is used so this long-lived singleton holds no Activity.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(androidApplication())
        EventLoggerImpl(firebaseAnalytics)
    }

    single<AppUpdateHelper> {
        // Unlike the review manager, the update manager is built from the application context, not
        // a caller's context.
        val updateManager = appUpdateManagerProvider(androidApplication())
        AppUpdateHelperImpl(
            updateManager = updateManager
        )
    }
}
