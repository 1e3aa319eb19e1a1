/*
 * Sends events to FirebaseAnalytics and echoes every call through log with the tag "EventLogger".
 * setCurrentScreen only writes that console line, under the SCREEN_VIEW event name, and sends
 * nothing to FirebaseAnalytics.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class EventLoggerImpl constructor(private val firebaseAnalytics: FirebaseAnalytics) : EventLogger {

    private fun logConsole(eventName: String, args: Bundle?) = log("EventLogger", "Logging event $eventName params $args")
    override fun logEvent(eventName: String, args: Bundle) {
        firebaseAnalytics.logEvent(eventName, args)
        logConsole(eventName, args)
    }

    override fun setCurrentScreen(params: Bundle) {
        logConsole(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    override fun logEvent(eventName: String) {
        // Passing null sends the event with no parameters.
        firebaseAnalytics.logEvent(eventName, null)
        logConsole(eventName, null)
    }
}
