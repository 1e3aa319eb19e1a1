/*
 * Callbacks that AppUpdateHelperImpl uses to show prompts and progress, report finished or failed
 * checks, and supply the launching activity.
 */
package br.com.velsaro.suvinil.utils.inappupdate

interface AppUpdateListener {
    val activity: AppUpdateActivity
    fun onUpdateProgress(progress: Float)
    fun showMessageFlexibleUpdate(onPositive: () -> Unit, onNegative: () -> Unit)
    fun onUpdateVerificationFinished()
    fun showUpdateDownloadedMessage(onPositive: () -> Unit)
    fun onUpdateVerificationError(throwable: Throwable)
}
