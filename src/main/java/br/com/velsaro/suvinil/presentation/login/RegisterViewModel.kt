/*
 * Registers a new user through AuthRepository and splits the reply between two states.
 * registerStateData gets the returned user when a token comes back, and validationStateData gets
 * Unit when the token is empty.
 */
package br.com.velsaro.suvinil.presentation.login

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class RegisterViewModel(
    private val userRepository: AuthRepository
) : BaseViewModel() {

    private val registerStateData by viewState<UserModel>()
    private val validationStateData by viewState<Unit>()

    fun register(user: UserData) {
        // Loading goes only to registerStateData, and validationStateData gets no loading step,
        // only the final success.
        postLoading(registerStateData)
        callRepository(
            { userRepository.doUserRegister(user) },
            onSuccess = { onSuccessRegisterUser(it) },
            data = registerStateData
        )
    }

    private fun onSuccessRegisterUser(user: DataResponse<UserModel>) {
        // Null data posts to neither state, and the empty-token check works the same way as in
        // LoginViewModel.onSuccessLogin.
        user.data?.let {
            if (it.token.isEmpty()) {
                // need verify email
                postSuccess(validationStateData, Unit)
            } else {
                // logged in
                postSuccess(registerStateData, it)
            }
        }
    }


    /**
     * Both getters need observers, since a registration that needs verification shows its success
     * only on the validate state.
     */
    fun getRegisterState(): LiveData<ViewState<UserModel>> = registerStateData.asLiveData()
    fun getValidateState(): LiveData<ViewState<Unit>> = validationStateData.asLiveData()
}
