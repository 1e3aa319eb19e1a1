/*
 * Sets up the Marketing Cloud SDK when an activity built on this class is created, using the
 * configuration its subclass supplies. After initialization, the ready SDK instance receives the
 * stored user's details and the Firebase push token. The same callback styles in-app messages and
 * attaches a listener to them. Subclasses must implement getConfigBuilder, which is called from
 * onCreate after the parent's onCreate. The class also acts as the SDK's URL handler, so links
 * from the SDK open through a view intent.
 */
package br.com.velsaro.suvinil.ui.home

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.utils.inappupdate.AppUpdateActivity

import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.UrlHandler
import com.salesforce.marketingcloud.messages.iam.InAppMessage
import com.salesforce.marketingcloud.messages.iam.InAppMessageManager

import org.koin.android.ext.android.inject

const val LOG_TAG = "MCSDK"
abstract class BaseSalesforceApplication : AppUpdateActivity(), UrlHandler {

    /**
     * Injected lazily through Koin and read only inside the requestSdk callback, where the stored
     * user fills the registration.
     */
    private val mUserPreferencesDataSource: PreferencesHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        salesforce()
    }

    /**
     * Called on every onCreate; build(this) turns the returned builder into the config passed to
     * init.
     */
    internal abstract fun getConfigBuilder(): MarketingCloudConfig.Builder

    private fun salesforce() {

        MarketingCloudSdk.init(this, getConfigBuilder().build(this), object : MarketingCloudSdk.InitializationListener {
            override fun complete(status: InitializationStatus) {
                // SUCCESS only logs. A degraded start shows a Play services notification only when
                // there is a location error and that error can be resolved by the user.
                when (status.status()) {
                    InitializationStatus.Status.SUCCESS -> Log.v(LOG_TAG, "Marketing Cloud initialization successful.")
                    InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY -> {
                        Log.v(LOG_TAG, "Marketing Cloud initialization completed with recoverable errors.")
                        if (status.locationsError()
                            && GoogleApiAvailability.getInstance().isUserResolvableError(status.playServicesStatus()))
                            GoogleApiAvailability.getInstance().showErrorNotification(this@BaseSalesforceApplication, status.playServicesStatus())
                    }

                    InitializationStatus.Status.FAILED -> {
                        Log.e(LOG_TAG, "Marketing Cloud initialization failed.  Exiting Learning App with exception.")
                        // Thrown inside the init callback, so a failed start ends the app, using
                        // the SDK's own exception when it has one.
                        throw (status.unrecoverableException() ?: RuntimeException("Init failed"))
                    }
                }
            }
        })

        // Runs once the SDK instance is ready, so the registration, token and in-app setup below
        // come after init.
        MarketingCloudSdk.requestSdk { sdkInstance: MarketingCloudSdk ->
            val manager = sdkInstance.registrationManager
            manager.systemToken
            manager.edit().let {
                // The name, profile and contact key are set only for a stored user with a
                // non-empty email; otherwise commit runs with no edits.
                mUserPreferencesDataSource.getUser()?.let { u ->
                    if (!u.email.isNullOrEmpty()) {
                        it.setAttribute("firstName", u.name.toString())
                        it.setAttribute("perfil", u.accountType.toString())
                        it.setContactKey(u.email.toString())
                    }
                }

                it.commit()
            }

            val firebaseInstance = FirebaseMessaging.getInstance()
            // The token arrives asynchronously; on failure nothing is sent, so the SDK is not
            // given a new token.
            firebaseInstance.token.addOnCompleteListener {
                if (!it.isSuccessful) {
                    // we were unable to retrieve the token for FCM
                    return@addOnCompleteListener
                }

                // pass the token to Salesforce
                val token = it.result
                sdkInstance.pushMessageManager.setPushToken(token)
            }

            Log.d("SDKSTATE", sdkInstance.sdkState.toString())
            sdkInstance.inAppMessageManager.let {
                it.setStatusBarColor(ContextCompat.getColor(this, R.color.design_default_color_primary))
                it.setTypeface(ResourcesCompat.getFont(this, R.font.trebuchet))
                it.setInAppMessageListener(object : InAppMessageManager.EventListener {
                    override fun didShowMessage(message: InAppMessage) {
                        Log.v(LOG_TAG, "${message.id()} was displayed.")
                    }

                    override fun didCloseMessage(message: InAppMessage) {
                        Log.v(LOG_TAG, "${message.id()} was closed.")
                    }

                    // Returning true lets every message the SDK offers be shown.
                    override fun shouldShowMessage(message: InAppMessage): Boolean {
                        return true
                    }
                })
            }
        }
    }

    /**
     * The source is ignored: any URL becomes a view intent with request code 1. Intents for the
     * same URL therefore match, and FLAG_UPDATE_CURRENT updates the existing PendingIntent instead
     * of creating another.
     */
    override fun handleUrl(context: Context, url: String, urlSource: String): PendingIntent? {
        return PendingIntent.getActivity(
            context,
            1,
            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
