/*
 * Drives the second step of password recovery: it checks a typed new password locally and sends
 * the new password, email and code to the auth repository. It keeps two view states, exposed
 * read-only as LiveData: one for the password field check and one for the server request, each
 * moving from loading to success or failure. validPassword only touches the field state,
 * validateNewPasswordField only the request state, and clearViewState resets the request state to
 * neutral.
 */
package br.com.velsaro.suvinil.presentation.new_register.forgot_password

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postNeutral
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.isValidPassword

class ForgotPasswordNewPasswordViewModel(
    private val authRepository: AuthRepository
) : BaseViewModel() {

    private val _passwordStatus by viewState<String>()
    private val _newPasswordViewState by viewState<Unit>()

    val newPasswordViewState = _newPasswordViewState.asLiveData()

    val passwordStatus = _passwordStatus.asLiveData()

    fun validateNewPasswordField(
        newPassword: String,
        email: String,
        code: String
    ) {
        // Loading is posted before callRepository, so the request state leaves neutral before any
        // result arrives.
        _newPasswordViewState.postLoading()
        // Error handling is left to the base view model's default
        callRepository(
            {
                authRepository.redefinePassword(email, newPassword, code)
            },
            onSuccess = {
                _newPasswordViewState.postSuccess(Unit)
            },
            data = _newPasswordViewState
        )
    }

    fun validPassword(password: String) {
        validatePasswordField(password)
    }

    private fun validatePasswordField(password: String) {
        _passwordStatus.postLoading()
        if (password.isValidPassword()) {
            // The success value is an empty string; only the state itself carries meaning.
            _passwordStatus.postSuccess("")
        } else {
            // The failure's message is the password_invalid_error string resolved through get.
            _passwordStatus.postFailure(
                Throwable(
                    get(R.string.password_invalid_error)
                )
            )
        }
    }

    fun clearViewState() {
        super.onCleared()
        // Only the request state is reset; passwordStatus keeps its last value.
        _newPasswordViewState.postNeutral()
    }

}
