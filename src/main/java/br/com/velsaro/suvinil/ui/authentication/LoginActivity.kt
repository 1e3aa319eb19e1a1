/*
 * Runs the login screen: it checks email and password input, passes them to LoginViewModel and
 * reacts to the view model's login and email-verification states. The screen is modal when
 * newIntentResult stored a listener in the companion; otherwise it is a normal screen whose skip
 * button opens MainActivity. onCreate picks the mode's animations and skip button, then sets up
 * the toolbar, views and observers, in that order. Field edits enable the login button, and a
 * click validates the fields before login is called. On back, the stored listener gets
 * activityResultDelegate once and is then cleared.
 */
package br.com.velsaro.suvinil.ui.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.presentation.login.LoginViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_CONSUMER
import br.com.velsaro.suvinil.utils.extensions.afterTextChanged
import br.com.velsaro.suvinil.utils.extensions.centerConstraintsInView
import br.com.velsaro.suvinil.utils.extensions.isFilled
import br.com.velsaro.suvinil.utils.extensions.isValidEmail
import br.com.velsaro.suvinil.utils.extensions.isValidPassword
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.onDone
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setBackIcon
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.helpers.showPassword

import kotlinx.android.synthetic.main.activity_login.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    /**
     * Read once, on first access. It falls back to PROFILE_TYPE_CONSUMER when the intent has no
     * extra, as with intents from newIntentResult or newIntentValidation. It is used only when
     * opening RegisterActivity.
     */
    private val mProfileType by lazy { intent.getIntExtra(EXTRA_PROFILE_TYPE_INT, PROFILE_TYPE_CONSUMER) }
    /**
     * Lazy, so the mode is fixed when onCreate first reads it; clearing mListenerResult later in
     * onBackPressed does not change the mode of this instance.
     */
    private val mIsModal by lazy { (mListenerResult != null) }

    private val loginViewModel: LoginViewModel by viewModel()

    fun showMessage(message: String) {
        message(message)
    }

    fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Favourite data is requested before the screen hands control on, in both modal and normal
     * mode.
     */
    private fun onLoginSuccess() {
        SuvinilApplication.getInstance().requestUserFavoriteDataIfLogged()
        // In modal mode the caller's listener hears of the login and its screen comes back.
        if (mIsModal) setResultOk(true) else startActivity(MainActivity.resetIntentLoginSkip())
    }


    companion object {
        /**
         * Kept in the companion, so it outlives any single activity instance; the screen that
         * reports to it on back clears it.
         */
        var mListenerResult : ((Boolean) -> Unit)? = null

        private const val EXTRA_PROFILE_TYPE_INT = "EXTRA_PROFILE_TYPE_INT"

        fun newIntent(profileType : Int = PROFILE_TYPE_CONSUMER) : Intent {
            return Intent(SuvinilApplication.getInstance(), LoginActivity::class.java).apply {
                putExtra(EXTRA_PROFILE_TYPE_INT, profileType)
            }
        }

        /**
         * Stores the listener in the shared companion field before the intent is even started.
         * Passing null, the default, gives a non-modal screen.
         */
        fun newIntentResult(listenerResultModal : ((Boolean) -> Unit)? = null) : Intent {
            mListenerResult = listenerResultModal
            return Intent(SuvinilApplication.getInstance(), LoginActivity::class.java)
        }

        /**
         * CLEAR_TASK together with NEW_TASK starts this screen as the only one in a fresh task. No
         * profile extra is added and any stored listener is left as it is.
         */
        fun newIntentValidation() : Intent {
            return Intent(SuvinilApplication.getInstance(), LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // In modal mode the skip button stays in place but is disabled and its label hidden, and
        // the register layout is centred on it.
        if(mIsModal) {
            overridePendingTransition(R.anim.open_enter_bottom, R.anim.stay)
            layout_register.centerConstraintsInView(bt_login_skip)
            tv_login_skip.visibility = View.INVISIBLE
            bt_login_skip.isEnabled = false
            bt_login_skip.isClickable = false
        } else {
            overridePendingTransition(R.anim.open_enter, R.anim.stay)
            bt_login_skip.setOnClickListener {
                startActivity(MainActivity.resetIntentLoginSkip())
            }
        }
        setTransparentStatusBar()

        configureToolbar()
        configureViews()

        observeEvents()
    }

    fun configureToolbar() {
        layout_toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.auth_background))
        ic_toolbar_item.visibility = View.INVISIBLE
        if(mIsModal) ic_back.setCloseIcon() else ic_back.setBackIcon()
        bt_back.setOnClickListener { onBackPressed() }
    }

    private fun configureViews() {
        // The login button stays disabled until validateAndUnlockAction sees both fields filled.
        bt_login.enable(false)
        configureErrorMessages()
        edt_email.afterTextChanged { validateAndUnlockAction(il_email) }
        edt_pass.afterTextChanged { validateAndUnlockAction(il_pass) }
        show_pass.setOnClickListener { showPassword(baseContext, show_pass, edt_pass) }
        // The Done key submits only while the button is enabled, so it follows the same rule as a
        // tap.
        edt_pass.onDone { if(bt_login.isEnabled) { bt_login.callOnClick() }}
        bt_login.setOnClickListener { validateToLogin() }
        bt_register.setOnClickListener {
            // Modal mode opens the register choice screen. Otherwise RegisterActivity gets the
            // profile type and a callback that calls setResultOk only when registration reports
            // true.
            if(mIsModal) startActivity(RegisterChoiceActivity.newIntent())
            else startActivity(RegisterActivity.newIntent(mProfileType) { if(it) setResultOk(it) })
        }
        tv_forgot_pass.setOnClickListener { startActivity(ForgotPasswordActivity.newIntent()) }
    }

    /**
     * The error texts are set once here; afterwards they are only switched on and off through
     * setErrorEnabled.
     */
    private fun configureErrorMessages() {
        il_email.setError(resources.getString(R.string.error_email))
        il_pass.setError(resources.getString(R.string.error_pass))
    }

    /**
     * Only the edited field's error is hidden. The button tracks both fields, e.g. email filled
     * and password empty leaves it disabled.
     */
    private fun validateAndUnlockAction(il : CustomInputLayout) {
        il.setErrorEnabled(false)
        bt_login.enable((edt_email.isFilled() && edt_pass.isFilled()))
    }

    /**
     * Both errors are cleared first so a corrected field loses its old error. Both checks always
     * run, so both errors can show at once. The email is trimmed, the password is passed
     * unchanged.
     */
    private fun validateToLogin() {
        var allFieldsAreOk = true

        il_email.setErrorEnabled(false)
        il_pass.setErrorEnabled(false)

        // Validate email
        if(!edt_email.isValidEmail()) {
            il_email.setErrorEnabled(true)
            allFieldsAreOk = false
        }

        // Validate pass
        if(!edt_pass.isValidPassword()) {
            il_pass.setErrorEnabled(true)
            allFieldsAreOk = false
        }

        if(allFieldsAreOk) {
            loginViewModel.login(edt_email.text.toString().trim(), edt_pass.text.toString())
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit animation matches the one chosen for entry in onCreate.
        if(mIsModal)overridePendingTransition(0, R.anim.modal_close) else overridePendingTransition(0, R.anim.close_leave)
        // Reports the outcome to whoever opened this screen through newIntentResult, once, so a
        // later login screen is not modal.
        val listener = mListenerResult
        mListenerResult = null
        listener?.invoke(activityResultDelegate)
    }

    /**
     * Called at the end of onCreate, after the views are set up.
     */
    override fun observeEvents() {
        observeLoginState()
        observeVerifyEmailState()
    }

    private fun observeVerifyEmailState() {
        // Only the success case is handled; the emitted text is shown through showMessage.
        observeEvent(loginViewModel.verifyEmailState, onSuccess =  {
            showMessage(it)
        })
    }

    private fun observeLoginState() {
        observeEvent(loginViewModel.loginState, onLoading = {
            showLoading(it)
        }, onSuccess =  {
            onLoginSuccess()
        })
    }

}
