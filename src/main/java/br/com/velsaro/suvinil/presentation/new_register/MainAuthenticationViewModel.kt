/*
 * Holds authentication state shared between screens: a mutable login type and a Unit view state,
 * which callers fire through onLoginWithResult and observers read as LiveData.
 */
package br.com.velsaro.suvinil.presentation.new_register

import androidx.lifecycle.ViewModel

import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.ui.new_register.tutorial.LoginTypeEnum

class MainAuthenticationViewModel : ViewModel() {

    var loginType: LoginTypeEnum = LoginTypeEnum.LOGIN

    private val _loginWithResultState by viewState<Unit>()
    val loginResultState = _loginWithResultState.asLiveData()


    /**
     * Posts success with Unit, so observers learn only that the event happened.
     */
    fun onLoginWithResult() {
        _loginWithResultState.postSuccess(Unit)
    }
}
