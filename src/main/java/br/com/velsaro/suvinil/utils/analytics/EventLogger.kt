/*
 * Abstracts analytics logging: named events with or without a Bundle of parameters, plus screen
 * views.
 */
package br.com.velsaro.suvinil.utils.analytics

import android.os.Bundle

interface EventLogger {
    fun logEvent(eventName: String, args: Bundle)
    fun setCurrentScreen(params: Bundle)
    fun logEvent(eventName: String)
}
