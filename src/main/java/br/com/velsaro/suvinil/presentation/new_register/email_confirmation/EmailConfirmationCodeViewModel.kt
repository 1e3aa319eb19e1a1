/*
 * Drives the email confirmation-code screen for account creation and password recovery, turning
 * each repository call into loading and success updates on one of two view states. Code checks
 * (validCode and validateCodeRecoveryPass) share the confirmation state, and all three resend
 * paths share the resend state, so an observer sees the same stream whichever flow ran. Every
 * method posts loading first, then passes the repository call and its state to the base class's
 * callRepository.
 */
package br.com.velsaro.suvinil.presentation.new_register.email_confirmation

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data_remote.request.ConfirmEmailRequest
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.presentation.base.ViewState

class EmailConfirmationCodeViewModel(private val autheRepository: AuthRepository) :
    BaseViewModel() {

    private val _confirmationCodeViewState by viewState<Unit>()
    val confirmationCodeViewState = _confirmationCodeViewState.asLiveData()

    private val _resendCodeViewState by viewState<Unit>()
    val resendCodeViewState = _resendCodeViewState.asLiveData()


    fun validCode(email: String, code: String) {
        _confirmationCodeViewState.postLoading<Unit>()
        callRepository(
            call = {
                autheRepository.confirmAccountCreation(
                    ConfirmEmailRequest(
                        confirmationCode = code,
                        email = email
                    )
                )
            },
            onSuccess = {
                _confirmationCodeViewState.postSuccess(Unit)
            },
            data = _confirmationCodeViewState
        )
    }

    fun requestNewCode(email: String) {
        _resendCodeViewState.postLoading<Unit>()
        callRepository(
            call = {
                autheRepository.resendConfirmationCode(email)
            },
            onSuccess = {
                _resendCodeViewState.postSuccess(Unit)
            },
            data = _resendCodeViewState
        )
    }

    /**
     * Picks the resend path by flow: recovery requests a password reset for the email, and
     * otherwise the account confirmation code is resent.
     */
    fun requestNewCodeOption(email: String, isRecovery: Boolean) {
        if (isRecovery)
            requestNewCodeInRecovery(email)
        else
            requestNewCode(email)
    }

    /**
     * Unlike the other calls here, this one passes its own onError, which posts the error as a
     * failure on the resend state.
     */
    fun requestNewCodeInRecovery(email: String) {
        _resendCodeViewState.postLoading<Unit>()
        callRepository(
            call = {
                autheRepository.doResetPassword(email)
            },
            onError = {
                _resendCodeViewState.postFailure<Unit>(it)

            },
            onSuccess = {
                _resendCodeViewState.postSuccess(Unit)
            },
            data = _resendCodeViewState
        )
    }


    /**
     * Checks a recovery code and reports on the same state as validCode.
     */
    fun validateCodeRecoveryPass(userEmail: String, code: String) {
        _confirmationCodeViewState.postLoading<Unit>()
        callRepository(
            call = {
                autheRepository.validateRecoveryPassCode(
                    email = userEmail,
                    code = code
                )
            },
            onSuccess = {
                _confirmationCodeViewState.postSuccess(Unit)
            },
            data = _confirmationCodeViewState
        )
    }
}
