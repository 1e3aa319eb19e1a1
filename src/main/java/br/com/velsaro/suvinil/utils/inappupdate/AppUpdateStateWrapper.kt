/*
 * Declares access to the current activity, the flexible update prompt and the cached
 * AppUpdateInfo.
 */
package br.com.velsaro.suvinil.utils.inappupdate

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo

interface AppUpdateStateWrapper {
    fun currentScreen(): Activity?
    fun showFlexibleUpdateMessage()
    var currentAppUpdateInfo: AppUpdateInfo?
}
