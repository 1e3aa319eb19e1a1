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

/**
 * Each flow posts loading before calling the repository, then success or failure to the same
 * state, so an observer sees loading first.
 */
class EmailConfirmationCodeViewModel(private val autheRepository: AuthRepository) :
    BaseViewModel() {

    private val _confirmationCodeViewState by lazy { viewState<Unit>() }
    val confirmationCodeViewState = _confirmationCodeViewState.asLiveData()

    private val _resendCodeViewState by lazy { viewState<Unit>() }
    val resendCodeViewState = _resendCodeViewState.asLiveData()


    fun validCode(email: String, code: String) {
        _confirmationCodeViewState.postLoading<Unit>()
        callRepository(
            function = {
                autheRepository.confirmAccountCreation(
                    ConfirmEmailRequest(
                        emailCode = code,
                        email = email
                    )
                )
            },
            onSuccessAuthDomain = {
                _confirmationCodeViewState.postSuccess(Unit)
            },
            handlingError = _confirmationCodeViewState
        )
    }

    fun requestNewCode(email: String) {
        _resendCodeViewState.postLoading<Unit>()
        callRepository(
            function = {
                autheRepository.resendConfirmationCode(email)
            },
            onSuccessAuthDomain = {
                _resendCodeViewState.postSuccess(Unit)
            },
            handlingError = _resendCodeViewState
        )
    }

    /**
     * Recovery mode resends through the password-reset request instead of the confirmation resend;
     * both report to resendCodeViewState, so one observer serves either mode.
     */
    fun requestNewCodeOption(email: String, isRecovery: Boolean) {
        if (isRecovery)
            requestNewCodeInRecovery(email)
        else
            requestNewCode(email)
    }

    /**
     * Unlike the other calls, this one also passes onError, which posts the failure straight to
     * resendCodeViewState.
     */
    fun requestNewCodeInRecovery(email: String) {
        _resendCodeViewState.postLoading<Unit>()
        callRepository(
            function = {
                autheRepository.doResetPassword(email)
            },
            onError = {
                _resendCodeViewState.postFailure<Unit>(it)

            },
            onSuccessAuthDomain = {
                _resendCodeViewState.postSuccess(Unit)
            },
            handlingError = _resendCodeViewState
        )
    }


    /**
     * Shares confirmationCodeViewState with validCode, so the observer cannot tell which check
     * succeeded and must know its own mode.
     */
    fun validateCodeRecoveryPass(userEmail: String, code: String) {
        _confirmationCodeViewState.postLoading<Unit>()
        callRepository(
            function = {
                autheRepository.validateRecoveryPassCode(
                    email = userEmail,
                    otpCode = code
                )
            },
            onSuccessAuthDomain = {
                _confirmationCodeViewState.postSuccess(Unit)
            },
            handlingError = _confirmationCodeViewState
        )
    }
}
