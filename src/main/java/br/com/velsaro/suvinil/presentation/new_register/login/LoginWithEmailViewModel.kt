/*
 * Holds the view state for the email login screen; validateFields reads neither argument and only
 * moves the state to loading, returning early if a load is already underway.
 */
package br.com.velsaro.suvinil.presentation.new_register.login

import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.viewState

class LoginWithEmailViewModel : BaseViewModel() {
    private val _loginViewState by viewState<Unit>()
    val loginViewState = asLiveData(_loginViewState)

    fun validateFields(email: String, password: String) {
        if (_loginViewState.value?.isLoading == true) return
        _loginViewState.postLoading()
    }

}
