/*
 * Starts MainActivity for a logged user and checks its effects on the push and analytics
 * libraries. The Marketing Cloud SDK must hold Firebase Messaging's token as its push token, with
 * contact key and first name taken from the user. FirebaseAnalytics must record a role user
 * property and a screenView event. handleUrl on a push link must return a PendingIntent whose
 * saved intent is ACTION_VIEW.
 */
package br.com.velsaro.suvinil

import android.content.Intent
import br.com.velsaro.suvinil.ui.home.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.salesforce.marketingcloud.MarketingCloudSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MarketingAndAnalyticsTest : AppTest() {

    @Test
    fun mainScreenRegistersTheUserForPushAndLogsItsRoleAndScreen() {
        val email = logIn()

        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()

        var sdk: MarketingCloudSdk? = null
        // requestSdk hands the instance to a callback, so it is captured here for the wait below.
        MarketingCloudSdk.requestSdk { sdk = it }
        val token = FirebaseMessaging.getInstance().token.result
        // The token is registered asynchronously; a null sdk or different token keeps the wait
        // going.
        waitUntil { sdk?.pushMessageManager?.pushToken == token }
        assertEquals(email, sdk!!.registrationManager.contactKey)
        assertEquals("Ana Lima", sdk!!.registrationManager.attributes["firstName"])
        assertEquals("consumidor", FirebaseAnalytics.USER_PROPERTIES["role"])
        assertTrue(FirebaseAnalytics.LOGGED_EVENTS.any { it.first == "screenView" })
        val tap = main.handleUrl(main, "https://example.com/oferta", "push")
        assertEquals(Intent.ACTION_VIEW, shadowOf(tap).savedIntent.action)
    }
}
