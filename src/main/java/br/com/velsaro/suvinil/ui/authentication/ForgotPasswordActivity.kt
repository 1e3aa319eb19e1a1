/*
 * Lets the user request a password reset by email. The toolbar checkmark stays disabled until the
 * email field has text. Tapping it checks the address format, shows the field's error when that
 * fails, and otherwise hands the address to ForgotPassViewModel.resetPass. observeEvents listens
 * to the view model's forgot state, toggling the progress indicator while loading and, on success,
 * showing a message whose dismissal goes back.
 */
package br.com.velsaro.suvinil.ui.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.presentation.login.ForgotPassViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.utils.extensions.afterTextChanged
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.isFilled
import br.com.velsaro.suvinil.utils.extensions.isValidEmail
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.view.enable

import kotlinx.android.synthetic.main.activity_forgot_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordActivity : BaseActivity() {

    private val forgotPassViewModel: ForgotPassViewModel  by viewModel()

    companion object {
        fun newIntent(): Intent {
            return Intent (SuvinilApplication.instance, ForgotPasswordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        configureToolbar()
        configureViews()
    }

    fun configureToolbar() {
        ic_toolbar_item.visibility = View.VISIBLE
        ic_toolbar_item.setImageResource(R.drawable.ic_checkmark)
        bt_back.setOnClickListener { onBackPressed() }
        ic_toolbar_item.setOnClickListener { validateRequestPassword() }
        // Starts disabled, and validateAndUnlockAction enables it once edt_email is filled.
        ic_toolbar_item.enable(false)
    }

    private fun configureViews() {
        edt_email.afterTextChanged { validateAndUnlockAction(il_email) }
        configureErrorMessages()
    }

    private fun configureErrorMessages() {
        // The error text is set once here, and later steps only switch its display through
        // isErrorEnabled.
        il_email.error = resources.getString(R.string.error_email)
    }

    /**
     * Clears the given layout's error on every edit, but the enabled state always comes from
     * edt_email, whichever layout is passed.
     */
    private fun validateAndUnlockAction(il: CustomInputLayout) {
        il.isErrorEnabled = false
        ic_toolbar_item.enable(edt_email.isFilled())
    }

    private fun validateRequestPassword() {

        edt_email.closeKeyboard()


        var isValid: Boolean = false
        // Reset first so that an earlier error disappears when the new address is valid.
        il_email.isErrorEnabled = false

        if (!edt_email.isValidEmail()) {
            il_email.isErrorEnabled = true
        } else
            isValid = true


        if (isValid) {
            forgotPassViewModel.resetPass(edt_email.text.toString())
        }
    }

    override fun observeEvents() {
        // the remaining handlers keep their defaults
        observeEvent(forgotPassViewModel.getForgotState(),
            { showLoading(it) }
        ) { onSuccess() }
    }

    fun onSuccess() {
        // Leaving the screen waits for the message callback, so the user sees the confirmation
        // first.
        message(resources.getString(R.string.reset_pass_success), { onBackPressed() })
    }

    fun showMessage(message: String) {
        message(message)
    }

    fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
