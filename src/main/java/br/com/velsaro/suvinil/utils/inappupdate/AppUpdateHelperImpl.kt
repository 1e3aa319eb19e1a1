/*
 * Runs the Play Core in-app update flow: checkHasUpdates and checkStalledUpdate fetch
 * AppUpdateInfo through checkUpdateInfo, which caches it for the flexible and immediate checks. An
 * available update goes either to the immediate flow or to a flexible prompt shown through the
 * attached AppUpdateListener. Starting a flow sets the status to PENDING, while declining or a
 * failed fetch sets it to CANCELED. Install state events from the registered manager listener then
 * drive progress reports and the downloaded prompt that calls completeUpdate, and the listener is
 * unregistered once installed. attachUpdateListener must come before any flow, because prompts and
 * the launching activity come from it.
 */
package br.com.velsaro.suvinil.utils.inappupdate

import br.com.velsaro.suvinil.BuildConfig
import br.com.velsaro.suvinil.utils.extensions.log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Drives Play in-app updates and reports each step to the attached listener. The status field
 * gates the flow: once it leaves UNKNOWN, checkHasUpdates does nothing unless the update is
 * immediate.
 */
class AppUpdateHelperImpl(private val updateManager: AppUpdateManager) :
    AppUpdateHelper {

    @InstallStatus
    private var currentUpdateStatus: Int = InstallStatus.UNKNOWN

    private var currentAppUpdateInfo: AppUpdateInfo? = null

    private var appUpdateListener: AppUpdateListener? = null

    // Reacts to install state changes only while a flexible update applies
    private var updateStateListener = InstallStateUpdatedListener { state ->
        if (isFlexibeUpdate()) {
            // Only the first event seen while the status is still UNKNOWN reports that
            // verification finished, so a flow already marked PENDING or CANCELED does not report
            // it again.
            if (currentUpdateStatus == InstallStatus.UNKNOWN) {
                appUpdateListener?.onUpdateVerificationFinished()
            }
            currentUpdateStatus = state.installStatus()
            log("Update status : ${state.installStatus()}")
            log("Update error : ${state.installErrorCode()}")
            handleUpdateState(state)
        }
    }

    init {
        // This is registered at construction, and the only unregister happens on INSTALLED in
        // handleUpdateState.
        updateManager.registerListener(updateStateListener)
    }

    override fun attachUpdateListener(listener: AppUpdateListener) {
        appUpdateListener = listener
    }

    override fun checkHasUpdates() {
        // Runs before any flow has started or been cancelled, so a flexible prompt is never shown
        // again; an immediate update is mandatory, so it is offered again after a cancel.
        if (currentUpdateStatus == InstallStatus.UNKNOWN || isImmediateUpdate()) {
            checkUpdateInfo { updateInfo ->
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // When the DEBUG_FLEXIBLE_UPDATE build flag is set, the flexible prompt is
                    // forced whatever types are allowed; otherwise onUpdateAvailable prefers
                    // immediate over flexible.
                    if (isDebugFlexibleUpdate()) onFlexibleUpdate()
                    else onUpdateAvailable()
                } else if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                    appUpdateListener?.onUpdateVerificationFinished()
                }
            }
        }
    }

    override fun checkStalledUpdate() {
        checkUpdateInfo { updateInfo ->
            if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An immediate flow the app started earlier is still running, so it is resumed; a
                // flexible update that has already downloaded asks the user to install instead.
                onImediateUpdate()
            } else if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateListener?.showUpdateDownloadedMessage { onUserAllowInstallUpdate() }
            }
        }
    }

    override fun onCancelFlexibleUpdate(throwable: Throwable?) {
        currentUpdateStatus = InstallStatus.CANCELED
        throwable?.also {
            appUpdateListener?.onUpdateVerificationError(throwable)
        }
    }

    /**
     * The info is stored before the callback runs because isFlexibeUpdate and isImmediateUpdate
     * read currentAppUpdateInfo. A failed fetch marks the status CANCELED and reports the error.
     */
    private fun checkUpdateInfo(onSuccess: (updateInfo: AppUpdateInfo) -> Unit) {
        updateManager.appUpdateInfo.addOnSuccessListener { updateInfo ->
            currentAppUpdateInfo = updateInfo
            onSuccess(updateInfo)
        }

        updateManager.appUpdateInfo.addOnFailureListener { throwable ->
            onCancelFlexibleUpdate(throwable)
        }
    }


    /**
     * The debug flag forces true here; without cached info the result is false.
     */
    override fun isFlexibeUpdate(): Boolean =
        if (isDebugFlexibleUpdate()) true else currentAppUpdateInfo?.isUpdateTypeAllowed(
            AppUpdateType.FLEXIBLE
        ) ?: false

    private fun isDebugFlexibleUpdate() = BuildConfig.DEBUG_FLEXIBLE_UPDATE

    /**
     * The debug flag forces false here, so debug builds never take the immediate path.
     */
    override fun isImmediateUpdate(): Boolean =
        if (isDebugFlexibleUpdate()) false else currentAppUpdateInfo?.isUpdateTypeAllowed(
            AppUpdateType.IMMEDIATE
        ) ?: false


    private fun onUpdateAvailable() {
        if (isImmediateUpdate()) onImediateUpdate()
        else if (isFlexibeUpdate()) onFlexibleUpdate()
    }

    private fun onFlexibleUpdate() {
        appUpdateListener?.showMessageFlexibleUpdate(
            onPositive = ::onUserPositiveFlexibleUpdate,
            onNegative = {
                currentUpdateStatus = InstallStatus.CANCELED
                appUpdateListener?.onUpdateVerificationFinished()
            }
        )
    }

    private fun onUserPositiveFlexibleUpdate() {
        currentAppUpdateInfo?.also {
            // The status becomes PENDING only when the Play flow actually started.
            if (callUpdateScreen(it, AppUpdateType.FLEXIBLE)) {
                currentUpdateStatus = InstallStatus.PENDING
            }
        }
    }

    private fun handleUpdateState(updateState: InstallState) {
        when (updateState.installStatus()) {
            InstallStatus.DOWNLOADING -> {
                // The progress is a fraction; for example, 25 of 100 bytes gives 0.25.
                appUpdateListener?.onUpdateProgress(
                    updateState.bytesDownloaded().toFloat().div(
                        updateState.totalBytesToDownload()
                    )
                )
            }
            InstallStatus.DOWNLOADED -> {
                appUpdateListener?.showUpdateDownloadedMessage {
                    onUserAllowInstallUpdate()
                }
            }
            InstallStatus.INSTALLED -> {
                updateManager.unregisterListener(updateStateListener)
            }
        }
    }

    internal fun onUserAllowInstallUpdate() {
        // This asks Play to install the downloaded flexible update.
        updateManager.completeUpdate()
    }

    private fun onImediateUpdate() {
        currentAppUpdateInfo?.also {
            if (callUpdateScreen(it, AppUpdateType.IMMEDIATE)) {
                currentUpdateStatus = InstallStatus.PENDING
                // Unlike the flexible path, an immediate flow reports finished as soon as it
                // starts, since the state listener handles events only for flexible updates.
                appUpdateListener?.onUpdateVerificationFinished()
            }
        }
    }


    /**
     * Returns false when no listener is attached, since the launching activity comes from it;
     * otherwise it returns the manager's result for whether the flow started under
     * UPDATE_APP_REQUEST_CODE.
     */
    private fun callUpdateScreen(
        appUpdateInfo: AppUpdateInfo,
        @AppUpdateType
        updateType: Int
    ): Boolean = appUpdateListener?.let {
        updateManager.startUpdateFlowForResult(
            appUpdateInfo,
            updateType,
            it.activity,
            UPDATE_APP_REQUEST_CODE
        )
    } ?: false
}
