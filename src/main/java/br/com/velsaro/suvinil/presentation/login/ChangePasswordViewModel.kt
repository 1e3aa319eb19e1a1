/*
 * Changes the user's password through AuthRepository. It uses one Unit view state that goes from
 * loading to success, or straight to failure when the new password fails isValidPassword.
 */
package br.com.velsaro.suvinil.presentation.login

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.isValidPassword

class ChangePasswordViewModel(
    private val authRepository: AuthRepository
) : BaseViewModel() {

    private val passwordStateData by viewState<Unit>()

    fun updatePass(current: String, new: String) {
        // Only the new password is checked here, and the current one goes to the repository
        // unchecked. A failed format check never reaches the repository and posts no loading
        // state.
        if (new.isValidPassword()) {
            postLoading(passwordStateData)
            callRepository({ authRepository.doUpdatePassword(current, new) },
                onSuccess = { postSuccess(passwordStateData, it) },
                data = passwordStateData)
        } else {
            postFailure(passwordStateData, Throwable("Senha não segue formato esperado!"))
        }
    }


    fun getPasswordState(): LiveData<ViewState<Unit>> = passwordStateData.asLiveData()

}
