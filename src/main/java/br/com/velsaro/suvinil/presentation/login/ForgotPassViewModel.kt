/*
 * Asks AuthRepository to reset the password for an email and reports progress on one Unit view
 * state, which the screen reads through getForgotState.
 */
package br.com.velsaro.suvinil.presentation.login

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ForgotPassViewModel(
    private val userRepository: AuthRepository
) : BaseViewModel() {

    private val forgotStateData by viewState<Unit>()

    fun resetPass(email: String) {
        // No email check happens here, so any string, even an empty one, is sent. Success always
        // posts Unit, whatever the repository result holds.
        postLoading(forgotStateData)
        callRepository(
            { userRepository.doResetPassword(email) },
            onSuccess = { postSuccess(forgotStateData, Unit) },
            data = forgotStateData
        )
    }

    fun getForgotState(): LiveData<ViewState<Unit>> = forgotStateData.asLiveData()
}
