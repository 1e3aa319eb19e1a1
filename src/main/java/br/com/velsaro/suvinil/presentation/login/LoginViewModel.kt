/*
 * Backs the login screen with view states for each field, for all fields together and for the
 * login itself. validateEmail and validatePasswordField post the field states, checkAllFields
 * reads them, and login sends the credentials to AuthRepository. Each private state is exposed
 * read-only as a LiveData property. The field validators must run before checkAllFields, since it
 * only reads their current states. A login reply with an empty token goes to verifyEmailState
 * instead of loginState.
 */
package br.com.velsaro.suvinil.presentation.login

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postNeutral
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.isValid
import br.com.velsaro.suvinil.utils.extensions.isValidEmail

class LoginViewModel(
    private val loginRepository: AuthRepository
) : BaseViewModel() {

    private val _loginState by viewState<UserModel>()
    private val _verifyEmailState by viewState<String>()
    private val _emailState by viewState<Unit>()
    private val _passwordState by viewState<Unit>()
    private val _allFieldsState by viewState<Unit>()

    val emailViewState: LiveData<ViewState<Unit>> = _emailState.asLiveData()
    val passwordState: LiveData<ViewState<Unit>> = _passwordState.asLiveData()
    val allFieldState: LiveData<ViewState<Unit>> = _allFieldsState.asLiveData()
    val loginState: LiveData<ViewState<UserModel>> = _loginState.asLiveData()
    val verifyEmailState: LiveData<ViewState<String>> = _verifyEmailState.asLiveData()

    fun login(email: String, pass: String) {
        postLoading(_loginState)
        callRepository(
            { loginRepository.doLogin(email, pass) },
            onError = { postFailure(_loginState, it) },
            onSuccess = { onSuccessLogin(it) },
            data = _loginState
        )
    }

    fun validatePasswordField(password: String) {
        // Loading is posted first and is then replaced at once by success or failure. Only
        // emptiness is checked, so a single space passes.
        postLoading(_passwordState)
        if (password.isNotEmpty()) {
            postSuccess(_passwordState , Unit)
        } else {
            postFailure(
                _passwordState,
                Throwable(get(R.string.password_invalid_error))
            )
        }
    }

    fun checkAllFields() {
        // This passes only when isValid holds for both field states, so both validators must have
        // run first; otherwise failure with the invalid_fields text is posted.
        if (_passwordState.isValid() && _emailState.isValid()) {
            postSuccess(_allFieldsState, Unit)
        } else {
            postFailure(
                _allFieldsState,
                Throwable(get(R.string.invalid_fields))
            )
        }
    }

    fun validateEmail(email: String) {
        postLoading(_emailState)
        if (email.isValidEmail()) {
            postSuccess(_emailState, Unit)
        } else {
            postFailure(_emailState, Throwable(get(R.string.error_email)))
        }
    }

    private fun onSuccessLogin(result: DataResponse<UserModel>) {
        // A null data field makes this post nothing. An empty token means the account still awaits
        // email confirmation, so only the validate_account_email text is posted, to
        // _verifyEmailState, and the user is not.
        result.data?.run {
            if (token.isEmpty()) {
                postSuccess(_verifyEmailState, get(R.string.validate_account_email))
            } else {
                postSuccess(_loginState, this)
            }
        }
    }

    /**
     * The base clearState runs first, then all five states here go back to neutral, including the
     * user held in _loginState.
     */
    override fun clearState() {
        super.clearState()
        postNeutral(_loginState)
        postNeutral(_verifyEmailState)
        postNeutral(_allFieldsState)
        postNeutral(_emailState)
        postNeutral(_passwordState)
    }
}
