package br.com.velsaro.suvinil.ui.home

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.presentation.splash.SplashViewModel
import br.com.velsaro.suvinil.ui.authentication.activitychoicetutorial.ChoiceTutorialActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.view.animateFadeOut
import br.com.velsaro.suvinil.utils.inappupdate.AppUpdateActivity
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import kotlinx.android.synthetic.main.activity_splash.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Splash Activity.
 */
class SplashActivity : AppUpdateActivity() {

    private val mPreferencesHelper: PreferencesHelper by inject()
    private val mViewModel: SplashViewModel by viewModel()

    private var isSplashFinished: Boolean = false
    private var isDatabaseReady: Boolean = false
    private var isValidAccount: Boolean = false
    private var backUpBudgets: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        observeEvents()

        setTransparentStatusBar()
    }

    override fun onUpdateVerificationError(it: Throwable) {
        // A throwable without a message shows an empty text; pressing OK continues as if
        // verification succeeded.
        this.message(it.message ?: "", listener = {
            this.onUpdateVerificationFinished()
        })
    }

    override fun onUpdateVerificationFinished() {
        SuvinilApplication.setDatabaseReady(
            onSuccess = {
                runOnUiThread {
                    isDatabaseReady = true
                    validateAccount()
                    backUpBudgets()
                }
            }
        )
        // The video starts without waiting for the database, so both run in parallel.
        playVideo()
    }

    override fun observeEvents() {
        mViewModel.getUserState().observeEvent(
            onFailure = { logoutUser() },
            onSuccess = {
                isValidAccount = true
                proceedToApp()
            }
        )
    }

    /**
     * Validate if user have valid account.
     */
    internal fun validateAccount() {
        if (mPreferencesHelper.isLogged()) {
            if (mPreferencesHelper.validEmail().isNullOrEmpty() ||
                mPreferencesHelper.getUser()?.email != mPreferencesHelper.validEmail()
            ) {
                // A missing or mismatched valid email is cleared and the user is fetched again;
                // isValidAccount stays false until the observer handles the result.
                mPreferencesHelper.setValidEmail("")
                mViewModel.getUser()
            } else {
                isValidAccount = true
            }
        } else {
            isValidAccount = true
        }
    }

    /**
     * Marks the budgets as backed up and tries to proceed to the app.
     */
    internal fun backUpBudgets() {
        backUpBudgets = true
        proceedToApp()
    }

    /**
     * Logs the user out and marks the next access as the first one.
     */
    private fun logoutUser() {
        // Lets the proceedToApp gate pass once the user is logged out, and tries it.
        isValidAccount = true
        mPreferencesHelper.logout()
        mPreferencesHelper.setFirstAppAccess(true)
        proceedToApp()
    }

//--  Video  ---------------------------------------------------------------------------------------

    /**
     * Play video and start the intro to the app.
     */
    private fun playVideo() {
        // fillerView covers the video until its first frame renders; returning true marks that
        // info event as handled.
        videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer!!.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    val duration = 100L
                    fillerView.animateFadeOut(duration) {
                        fillerView.visibility = View.INVISIBLE
                    }
                    true
                } else {
                    false
                }
            }
        }

        videoView.setOnCompletionListener {
            isSplashFinished = true
            proceedToApp()
            // Shown after the video ends while other conditions may still be pending.
            progress_bar.visibility = View.VISIBLE
        }

        val uri = Uri.parse("android.resource://$packageName/${R.raw.video_splash}")

        videoView.setVideoURI(uri)
        videoView.start()
    }

//--  Proceed to App  ------------------------------------------------------------------------------

    /**
     * Proceed to the other screen when [isDatabaseReady], [isSplashFinished]
     * and [isValidAccount] are true.
     */
    private fun proceedToApp() {
        // The video completion, the database callback and the account check's answer call this,
        // so whichever finishes last opens the next screen; earlier calls do nothing.
        if (isDatabaseReady && isSplashFinished && isValidAccount) {

            val intent: Intent = if (mPreferencesHelper.isLogged()) {
                MainActivity.resetIntentLoginSkip()
            } else if (mPreferencesHelper.hasReadTutorialChoice()) {
                MainAuthenticationActivity.newIntent()
            } else {
                ChoiceTutorialActivity.newIntent()
            }

            startActivity(intent)
            finish()
        }
    }

    /**
     * Leaving the splash closes it, so it never stays in the back stack.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
