/*
 * Hosts the login navigation graph. Companion factories build intents carrying a profile type and
 * deep link, or a login-result flag. onCreate reads those extras, sets the view model's login
 * type, installs the graph and opens any deep link. When the view model emits loginResultState,
 * the activity calls the stored listener once with false and finishes. The listener lives in the
 * companion, so newIntentResult must run before the activity is started for it to be used.
 */
package br.com.velsaro.suvinil.ui.new_register

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.findNavController

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.new_register.MainAuthenticationViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.new_register.tutorial.LoginTypeEnum
import br.com.velsaro.suvinil.utils.EXTRA_PROFILE_TYPE_INT
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_CONSUMER

import org.koin.androidx.viewmodel.ext.android.getViewModel

const val EXTRA_LOGIN_RESULT = "EXTRA_LOGIN_RESULT"
const val URI_DEEP_LINK = "uri_deep_link"

class MainAuthenticationActivity : BaseActivity() {

    /**
     * Created on first access without synchronization.
     */
    private val mainViewModel: MainAuthenticationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MainAuthenticationViewModel>()
    }

    /**
     * Lazy because the nav host only exists after setContentView has run in onCreate.
     */
    private val navController: NavController by lazy { this.findNavController(R.id.authenticationNavHost) }

    private var uriDeepLink: String? = null

    companion object {
        /**
         * Static state shared by every instance. It is set by newIntentResult and cleared when a
         * result is delivered.
         */
        var mListenerResult:((Boolean)-> Unit)? = null

        fun newIntent(context: Context) {
            context.startActivity(Intent(context, MainAuthenticationActivity::class.java))
        }

        /**
         * With the defaults the deep-link extra is empty, so setNavGraph skips navigation.
         */
        fun newIntent(uriDeepLink: String = "",profileType: Int = PROFILE_TYPE_CONSUMER): Intent {
            return Intent(SuvinilApplication.instance, MainAuthenticationActivity::class.java).apply {
                putExtra(EXTRA_PROFILE_TYPE_INT, profileType)
                putExtra(URI_DEEP_LINK, uriDeepLink)
            }
        }

        fun newIntentResult(listenerResultModal:((Boolean)-> Unit)? = null): Intent {
            val result = Intent(SuvinilApplication.instance, MainAuthenticationActivity::class.java).apply {
                putExtra(EXTRA_LOGIN_RESULT, true)
            }
            mListenerResult= listenerResultModal
            return result
        }

        /**
         * Logout and setFirstAppAccess(true) run as soon as the intent is built, before anything
         * is started. The flags replace the current task with this activity.
         */
        fun resetIntentLogout(): Intent {
            val baseContext = SuvinilApplication.instance.baseContext
            return Intent(baseContext, MainAuthenticationActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                PreferencesHelper(SuvinilApplication.instance.baseContext).logout()
                PreferencesHelper(SuvinilApplication.instance.baseContext).setFirstAppAccess(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_authentication)
        // The result is null for intents from newIntent(Context) or newIntentResult, which put no
        // deep link, so no deep navigation happens.
        uriDeepLink = intent.getStringExtra(URI_DEEP_LINK)
        // Sets the login type on the view model before the graph is installed.
        fillLoginType()
        setNavGraph()
    }


    override fun observeEvents() {
        super.observeEvents()

        // The listener is cleared before it is invoked, so a repeated event cannot call it twice.
        observeEvent(mainViewModel.loginResultState) {
            mListenerResult?.let {mListener->
                mListenerResult = null
                mListener.invoke(false)
            }
            finish()
        }
    }

    private fun fillLoginType() {
        // Only a present extra with value true gives LOGIN_WITH_RESULT; a missing or false extra
        // gives LOGIN.
        mainViewModel.loginType = if (intent.hasExtra(EXTRA_LOGIN_RESULT) && intent.getBooleanExtra(EXTRA_LOGIN_RESULT,false)) {
            LoginTypeEnum.LOGIN_WITH_RESULT
        } else LoginTypeEnum.LOGIN
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    private fun setNavGraph() {
        // The graph is installed first because navigate(Uri) resolves the link against it. For
        // example, a null or "" link is skipped.
        navController.setGraph(R.navigation.login_navigation)
        if (!uriDeepLink.isNullOrEmpty())
            navController.navigate(Uri.parse(uriDeepLink))
    }
}
