/*
 * Checks when the app asks for a Play review, using RateAppHelperImpl with a fake review manager
 * put into Koin before each test. The test's fields steer that fake: reviews counts launched
 * flows, userSaysNotNow makes the request fail, and installedDaysBeforeUpdate sets the time passed
 * into PackageInfo. startMain counts one use of the app and then opens the main screen.
 * registerAction and checkMustRateApp on that screen decide whether to prompt.
 */
package br.com.velsaro.suvinil

import android.app.Activity
import android.os.Looper
import br.com.velsaro.suvinil.data_local.preferences.datasource.rate.RatePreferencesDataSource
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.helpers.PackageInfo
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelper
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelperImpl
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Play's review flow is played by the review library's own FakeReviewManager, put in the Koin graph. */
class ReviewPromptTest : AppTest() {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24 * 3600 * 1000L
    private var reviews = 0
    private var userSaysNotNow = false
    private var installedDaysBeforeUpdate = 0L

    @Before
    fun useFakeReviews() {
        val context = RuntimeEnvironment.getApplication()
        val play = object : FakeReviewManager(context) {
            override fun requestReviewFlow(): Task<ReviewInfo> =
                if (userSaysNotNow) Tasks.forException(IllegalStateException("not now")) else super.requestReviewFlow()

            override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
                reviews++
                return super.launchReviewFlow(activity, info)
            }
        }
        // override = true replaces the app's own binding. As a factory, each lookup builds a new
        // helper around the same fake, and the first lookup parameter becomes the helper's last
        // argument.
        loadKoinModules(module(override = true) {
            factory<RateAppHelper> { params ->
                RateAppHelperImpl(get(), PackageInfo(3090066, 3090066, installedDaysBeforeUpdate * day, 0), play, params.component1())
            }
        })
    }

    @Test
    fun actionOnMainScreenOpensTheReview() {
        installedDaysBeforeUpdate = 8
        val main = startMain()

        // With eight days set, a single action is expected to launch the flow.
        main.registerAction()

        waitUntil { reviews == 1 }
        // Once the flow has launched, this version must be stored as rated.
        assertTrue(koin<RatePreferencesDataSource>().ratedInThisVersion())
    }

    @Test
    fun countingRules() {
        val prefs = koin<RatePreferencesDataSource>()
        // A fresh install, never updated: one action is not enough, the second is.
        val main = startMain()
        main.registerAction()
        assertReviews(0)
        main.registerAction()
        assertReviews(1)
        // This version is rated: no more prompts.
        repeat(3) { main.registerAction() }
        assertReviews(1)
        // A new version: three uses are enough without any action.
        prefs.setRatedInThisVersion(false)
        prefs.setNumberOfActions(0)
        // The action count is reset, and the new main screen counts another use before it is
        // checked.
        startMain().checkMustRateApp()
        assertReviews(2)
        // 'Not now' waits a week and two new actions.
        prefs.setRatedInThisVersion(false)
        userSaysNotNow = true
        main.checkMustRateApp()
        assertReviews(2)
        userSaysNotNow = false
        repeat(2) { main.registerAction() }
        assertReviews(2)
        // Moving the last skip eight days back puts it past a week, so the next action prompts
        // again.
        prefs.setLastSkip(System.currentTimeMillis() - 8 * day)
        main.registerAction()
        assertReviews(3)
    }

    private fun assertReviews(expected: Int) {
        // Idling the main looper first lets the fake's tasks and their listeners finish before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expected, reviews)
    }

    /** Counts a use as each start of the app does (SuvinilApplication), then opens the main screen. */
    private fun startMain(): MainActivity {
        GlobalContext.get().get<RateAppHelper> { parametersOf(RuntimeEnvironment.getApplication()) }.incrementAppUsage()
        return Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
    }
}
