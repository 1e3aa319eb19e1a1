package br.com.velsaro.suvinil.ui.tabProfile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.presentation.login.ChangePasswordViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.afterTextChanged
import br.com.velsaro.suvinil.utils.extensions.isFilled
import br.com.velsaro.suvinil.utils.extensions.isValidPassword
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.helpers.showPassword

import kotlinx.android.synthetic.main.activity_change_password.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A screen for changing user password
 */
class ChangePasswordActivity : BaseActivity() {

    /**
     *
     * The ChangePasswordActivity viewModel
     */
    private val changePasswordViewModel: ChangePasswordViewModel by viewModel()

    /**
     *
     * companion object for newIntent
     */
    companion object{
        fun newIntent() : Intent {

            // Intent only takes the package name from the context, so the application instance is
            // enough to build it.
            return Intent(SuvinilApplication.instance,ChangePasswordActivity::class.java)
        }
    }

    /**
     * {@inheritDoc}
     *
     * initiliaze all views, buttons, event listeners, validators etc... Also configure the toolbar.
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        // This must follow setContentView, because the synthetic toolbar views only resolve after
        // the layout is inflated.
        configureToolbar()

        //Get focus in fields on click label
        label_pass_current.setOnClickListener { edt_pass_current.requestFocus() }
        label_pass_new.setOnClickListener { edt_pass_new.requestFocus() }
        label_pass_confirm.setOnClickListener { edt_pass_new_confirm.requestFocus() }

        // Action listeners
        edt_pass_current.afterTextChanged { validateAndUnlockAction() }
        edt_pass_new.afterTextChanged { validateAndUnlockAction() }
        edt_pass_new_confirm.afterTextChanged { validateAndUnlockAction()}

        //Shows/Hides current password
        show_pass_current.setOnClickListener {
            showPassword(baseContext, show_pass_current, edt_pass_current)
        }

        //Shows/Hides new password
        show_pass_new.setOnClickListener {
            showPassword(baseContext, show_pass_new, edt_pass_new)
        }

        //Shows/Hides new password confirmation
        show_pass_confirm.setOnClickListener {
            showPassword(baseContext, show_pass_confirm, edt_pass_new_confirm)
        }

    }

    /**
     * Receive a String and show in a Dialog.
     *
     * @param message a String to be showed on dialog
     */
    fun showMessage(message: String) {
        this.message(message)
    }

    /**
     * enable/disable a progressbar
     *
     * @param show a boolean to indicate if progress bar should be showing or not
     */
    fun showLoading(show: Boolean) {
        // INVISIBLE keeps the progress bar's space in the layout, so nearby views do not shift
        // when loading toggles.
        progress.visibility =
            if (show) View.VISIBLE
            else View.INVISIBLE
    }

    /**
     * Show a message and close actual Activity
     *
     */
    private fun finishUpdatePass() {
        // The screen closes through onBackPressed from the dialog callback instead of finishing
        // directly.
        message("Senha alterada com sucesso.", {
            this.onBackPressed()})
    }

    /**
     * Configure the Toolbar for user can navigate in screens with easy
     *
     * @see onBackPressed
     * @see setCloseIcon
     */
    fun configureToolbar() {
        setTransparentStatusBar()
        tv_toolbar_title.text = resources.getString(R.string.tv_title_change_pass)
        ic_back.setCloseIcon()
        ic_toolbar_item.visibility = View.VISIBLE
        ic_toolbar_item.setImageResource(R.drawable.ic_checkmark)

        // Go back
        bt_back.setOnClickListener {
            this.onBackPressed()
        }
        // Apply changes
        ic_toolbar_item.setOnClickListener {
            validateAndApplyChanges()
        }
    }

    /**
     * validate a new password and pass to ChangePasswordViewModel to try apply changes
     * @see ChangePasswordViewModel.updatePass
     *
     */
    private fun validateAndApplyChanges() {
        if (
            validatePasswords(
                edt_pass_new,
                edt_pass_new_confirm))
            // The current password is sent as typed. Only the new password and its confirmation
            // are checked here.
            changePasswordViewModel.updatePass(edt_pass_current.text.toString(),
                edt_pass_new.text.toString())
    }

    /**
     *
     * Check if new passsword confirmed and if is a valid password again
     *
     * @param password the new password
     * @param passwordConfirmation the new password confirmation
     * @return true if passwords match and they are a valid password,
     * @return false if a password is missing or invalid, or the passwords don't match
     */
    private fun validatePasswords(password: EditText, passwordConfirmation: EditText): Boolean {
        var errorForPassword: String? = null
        var errorForPasswordConf: String? = null
        var isValid = true

        // Each when stops at its first failing check, so an empty field gets the same error as an
        // invalid one and only one error is kept per field.
        when {
            !password.isFilled() -> {
                isValid = false
                errorForPassword = resources.getString(R.string.error_pass)
            }
            !password.isValidPassword() -> {
                isValid = false
                errorForPassword = resources.getString(R.string.error_pass)
            }
        }

        when {
            !passwordConfirmation.isFilled() -> {
                isValid = false
                errorForPasswordConf = resources.getString(R.string.error_pass)
            }
            !passwordConfirmation.isValidPassword() -> {
                isValid = false
                errorForPasswordConf = resources.getString(R.string.error_pass)
            }
            // The match check runs only once the confirmation is filled and valid, so a mismatch
            // error never hides a format error.
            password.text.toString() != passwordConfirmation.text.toString() -> {
                isValid = false
                errorForPasswordConf = resources.getString(R.string.error_pass_diverge)
            }
        }
        when {
            errorForPassword != null -> message(errorForPassword)
            errorForPasswordConf != null -> message(errorForPasswordConf)
        }

        return isValid
    }

    /**
     * Enables the confirm action (ic_toolbar_item) only when all password fields are filled
     *
     * @see View.enable
     */
    private fun validateAndUnlockAction() {
        // This runs after every edit of any of the three fields, so the action follows the latest
        // text of all of them.
        ic_toolbar_item.enable(
            edt_pass_current.isFilled()
                    && edt_pass_new.isFilled()
                    && edt_pass_new_confirm.isFilled()
        )
    }

    /**
     * {@inheritDoc}
     *
     * Receive and handle see changes from ChangePasswordViewModel
     * @see ChangePasswordViewModel
     * @see ChangePasswordViewModel.getPasswordState
     */
    override fun observeEvents() {
        observeEvent(
            liveData = changePasswordViewModel.getPasswordState(),
            onLoading =
            {
                showLoading(it)
            },
            onSuccess =
            {
                finishUpdatePass()
            }
        )
    }
}
