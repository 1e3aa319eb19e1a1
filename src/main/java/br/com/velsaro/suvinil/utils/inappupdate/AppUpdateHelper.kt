/*
 * Contract the update activity uses to start and resume update checks, read the update type and
 * report cancellations.
 */
package br.com.velsaro.suvinil.utils.inappupdate

interface AppUpdateHelper {
    fun checkHasUpdates()

    fun checkStalledUpdate()

    fun attachUpdateListener(listener: AppUpdateListener)

    fun isFlexibeUpdate() : Boolean

    fun isImmediateUpdate() : Boolean

    fun onCancelFlexibleUpdate(it: Throwable? = null)
}
