/*
 * Runs the sign-up step after terms acceptance: register posts loading, sends the user to
 * AuthRepository through callRepository, then routes the reply. A reply with an empty token goes
 * to the validation stream as a message, and one with a token goes to the register stream as the
 * user. Views observe both streams through read-only getters.
 */
package br.com.velsaro.suvinil.presentation.new_register.terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.velsaro.suvinil.R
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

class TermsAndPolicyViewModel(private val userRepository: AuthRepository) : BaseViewModel() {


    /**
     * Receives loading at the start of register and the user once a token is present;
     * callRepository also gets it as data.
     */
    private val registerStateLive: MutableLiveData<ViewState<UserModel>> by viewState()

    /**
     * Only ever receives a success holding the text of a string resource.
     */
    private val validationStateLive: MutableLiveData<ViewState<String>> by viewState()

    fun register(user: UserData) {
        registerStateLive.postLoading()
        callRepository(
            { userRepository.doUserRegister(user) },
            onSuccess = { onSuccessRegisterUser(it) },
            data = registerStateLive
        )
    }

    // An empty token means the account still has to be validated by e-mail.
    private fun onSuccessRegisterUser(user: DataResponse<UserModel>) {
        // A reply without data posts nothing, so the register stream stays at loading.
        user.data?.apply {
            if (this.token.isEmpty()) {
                // The register stream gets no further value in this branch, so observers learn the
                // outcome from the validation stream only.
                validationStateLive.postSuccess(get(R.string.validate_account_email))
            } else {
                registerStateLive.postSuccess(this)
            }
        }
    }

    /**
     * Hands out the stream as LiveData so only this view model posts to it.
     */
    fun getRegisterState(): LiveData<ViewState<UserModel>> = registerStateLive.asLiveData()

    fun getValidateState(): LiveData<ViewState<String>> = validationStateLive.asLiveData()

}
