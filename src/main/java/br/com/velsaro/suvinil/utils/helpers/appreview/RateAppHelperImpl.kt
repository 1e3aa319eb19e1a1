/*
 * Decides when to open the Google Play in-app review prompt, using counters and flags kept in
 * RatePreferencesDataSource. incrementAppUsage records version changes, marks the user as new or
 * old and counts the launch, while registerAction counts an action and then runs the check. The
 * check picks a rule by user type, and once a skip has been stored it waits a week and needs
 * enough actions instead. A completed review marks the version as rated and clears the skip, while
 * a failed request or launch stores a skip and resets the action count.
 */
package br.com.velsaro.suvinil.utils.helpers.appreview

import android.app.Activity
import android.content.Context
import br.com.velsaro.suvinil.data_local.preferences.datasource.rate.RatePreferencesDataSource
import br.com.velsaro.suvinil.utils.helpers.PackageInfo
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelper.Companion.MIN_NUMBER_OF_ACTIONS
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelper.Companion.MIN_NUMBER_OF_USAGES
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelper.Companion.ONE_WEEK_IN_SECONDS
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class RateAppHelperImpl(
    private val preferences: RatePreferencesDataSource,
    private val packageInfo: PackageInfo,
    private val reviewManager: ReviewManager,
    private val context: Context,
) : RateAppHelper {

    override fun checkMustRateApp() {
        checkMustRateByUserType()
    }

    override fun registerAction() {
        preferences.incrementNumberOfActions()
        checkMustRateApp()
    }

    override fun incrementAppUsage() {
        checkUpdateAppVersion()
        fillUserType()
        preferences.incrementTimeAppUsed()
    }

    private fun rateWithInAppReview() {
        val request = reviewManager.requestReviewFlow()
        // The listener runs asynchronously once Play answers, and a failed request counts as a
        // skip. A successful task with a null result changes nothing.
        request.addOnCompleteListener {
            if (it.isSuccessful) {
                it.result?.let(::onRateApp)
            } else {
                rateLater()
            }
        }
    }

    private fun onRateApp(reviewInfo: ReviewInfo) {
        // The review flow is launched only when the injected context is an Activity; with any
        // other Context nothing is shown and no state changes.
        if (context is Activity)  {
            reviewManager.launchReviewFlow(context, reviewInfo)
                .addOnCompleteListener {
                    // A completed flow is treated as rated, which keeps the checks silent until
                    // checkUpdateAppVersion clears the flag on a version change.
                    if (it.isSuccessful) {
                        onAppRated()
                    }
                }
                .addOnFailureListener { rateLater() }
        }
    }

    private fun checkMustRateByUserType() {
        if (preferences.isNewUser()) {
            checkNewUserMustRate()
        } else {
            checkOldUserMustRate()
        }
    }

    private fun checkOldUserMustRate() {
        if (skipedRate()) {
            onSkipedRate()
        } else if (shouldOldUserRate()) {
            rateWithInAppReview()
        }
    }

    private fun checkNewUserMustRate() {
        if (skipedRate()) {
            onSkipedRate()
        } else if (shouldNewUserRate()) {
            rateWithInAppReview()
        }
    }

    private fun rateLater() {
        // Storing the current time makes skipedRate true, so later checks go through onSkipedRate
        // and wait a week from this moment.
        preferences.setLastSkip(System.currentTimeMillis())
        preferences.setNumberOfActions(0)
    }

    private fun onAppRated() {
        preferences.setRatedInThisVersion(true)
        preferences.setVersionRated(packageInfo.buildVersionCode)
        // -1 is the value skipedRate tests for, so this returns the user to the normal new or old
        // user rules.
        preferences.setLastSkip(-1)
        preferences.setNumberOfActions(0)
    }

    fun onNeverAskAgain() {
        preferences.setDontAskUntilNextUpdate(true)
        preferences.setHasUpdatedApp(false)
        preferences.setNumberOfActions(0)
    }

    //region private methods

    private fun fillUserType() {
        val installTime = packageInfo.installDate
        val updateTime = packageInfo.updateDate
        // The difference is in milliseconds, so it is turned into seconds first: dates three days
        // apart give 259200, which is below 604800, so the user counts as new.
        val seconds = (updateTime - installTime) / 1000
        preferences.setIsNewUser(seconds < ONE_WEEK_IN_SECONDS)
    }

    private fun checkUpdateAppVersion() {
        // On a version mismatch the app is marked updated and the rated flag is cleared, so the
        // prompt can appear again for the new version.
        if (preferences.getAppVersion() != packageInfo.buildVersionCode) {
            preferences.setAppVersion(packageInfo.installedVersionCode)
            preferences.setHasUpdatedApp(true)
            preferences.setRatedInThisVersion(false)
        }
    }

    private fun onSkipedRate() {
        // For example, a skip eight days ago with 2 actions and no rating in this version launches
        // the review.
        if (preferences.ratedInThisVersion().not()
            && preferences.getNumberOfActions() >= MIN_NUMBER_OF_ACTIONS
            && hasPastOneWeek()
        ) {
            rateWithInAppReview()
        }
    }

    private fun shouldOldUserRate(): Boolean {
        // && binds tighter than ||, so this reads as (updated and exactly one action) or (not
        // rated and at least one action).
        return preferences.hasUpdatedApp() && preferences.getNumberOfActions() == 1
                || preferences.ratedInThisVersion().not()
                && preferences.getNumberOfActions() >= 1
    }

    private fun hasPastOneWeek(): Boolean {
        val currentTime = System.currentTimeMillis()
        val weekInSecondsAgo = (currentTime - preferences.getLastSkip()) / 1000
        // A zero or negative last skip never passes; a skip 700000 seconds ago passes because that
        // is at least 604800.
        return preferences.getLastSkip() > 0 && weekInSecondsAgo >= ONE_WEEK_IN_SECONDS
    }

    private fun skipedRate() = preferences.getLastSkip() != -1L

    /**
     * For example, 3 usages and 0 actions pass when not rated, but 1 usage and 1 action do not.
     */
    private fun shouldNewUserRate() =
        (preferences.getTimesAppUsed() >= MIN_NUMBER_OF_USAGES
                || preferences.getNumberOfActions() >= MIN_NUMBER_OF_ACTIONS)
                && preferences.ratedInThisVersion().not()
}
