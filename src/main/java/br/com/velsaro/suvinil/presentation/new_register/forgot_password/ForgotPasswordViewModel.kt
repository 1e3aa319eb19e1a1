/*
 * Drives the first step of password recovery: it checks an email address locally and asks the auth
 * repository to reset the password for that address. The email check and the reset request each
 * report through their own view state, exposed read-only as LiveData. requestEmail passes explicit
 * failure and success handlers to callRepository, and clearViewState returns both states to
 * neutral.
 */
package br.com.velsaro.suvinil.presentation.new_register.forgot_password

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postNeutral
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.isValidEmail

class ForgotPasswordViewModel(
    private val loginRepository: AuthRepository
) : BaseViewModel() {
    private val _emailViewState by viewState<String>()
    private val _resetPasswordViewState by viewState<Unit>()

    val emailViewState = _emailViewState.asLiveData()
    val resetPasswordViewState = _resetPasswordViewState.asLiveData()

    fun requestEmail(email: String) {
        _resetPasswordViewState.postLoading()
        callRepository(
            {
                loginRepository.doResetPassword(email)
            },
            {
                // The handlers are passed by position: this second lambda posts the error as
                // failure, and the third posts success.
                _resetPasswordViewState.postFailure(it)
            },
            {
                _resetPasswordViewState.postSuccess(Unit)
            },
            _resetPasswordViewState
        )
    }

    fun validateEmailField(email: String) {
        _emailViewState.postLoading()
        if (email.isValidEmail()) {
            _emailViewState.postSuccess("")
        } else {
            // The failure carries an empty message, so this state gives observers no error text to
            // show.
            _emailViewState.postFailure(Throwable(""))
        }
    }

    fun clearViewState() {
        super.onCleared()
        _emailViewState.postNeutral()
        _resetPasswordViewState.postNeutral()
    }
}
