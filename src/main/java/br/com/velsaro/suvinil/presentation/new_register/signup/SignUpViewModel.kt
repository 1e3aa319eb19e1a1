/*
 * Validates sign-up form fields one at a time and exposes each result as a read-only LiveData of
 * ViewState. Each public valid* call forwards to a private validator that posts loading, then
 * either success with an empty string or failure with a localized message. checkIfAllIsValid reads
 * back the latest name, email and password states to post one combined result, so it reflects only
 * fields whose validators have already run. The repository is used only to check whether an email
 * already exists, and clearState resets that state.
 */
package br.com.velsaro.suvinil.presentation.new_register.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.SignUpStepOne
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postNeutral
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.isValid
import br.com.velsaro.suvinil.utils.extensions.isValidDate
import br.com.velsaro.suvinil.utils.extensions.isValidEmail
import br.com.velsaro.suvinil.utils.extensions.isValidName
import br.com.velsaro.suvinil.utils.extensions.isValidPassword

class SignUpViewModel(
    private val repository: AuthRepository
) : BaseViewModel() {

    private var signUpParam: SignUpStepOne? = null

    private val _nameStatus by viewState<String>()
    private val _emailViewState by viewState<String>()
    private val _passwordStatus by viewState<String>()
    private val _birthDateStatus by viewState<String>()
    private val _genderStatus by viewState<String>()
    /**
     * Its success value is the isLastValidation flag passed to checkIfAllIsValid, not a validity
     * flag.
     */
    private val _allValidationViewState by viewState<Boolean>()
    private val _emailUsedState by viewState<Unit>()

    //LiveData
    val nameStatus: LiveData<ViewState<String>> = _nameStatus.asLiveData()
    val emailViewState: LiveData<ViewState<String>> = _emailViewState.asLiveData()
    val passwordStatus: LiveData<ViewState<String>> = _passwordStatus.asLiveData()
    val birthDateStatus: LiveData<ViewState<String>> = _birthDateStatus.asLiveData()
    val genderStatus: LiveData<ViewState<String>> = _genderStatus.asLiveData()
    val allValidationViewState: LiveData<ViewState<Boolean>> = _allValidationViewState.asLiveData()
    val emailUsedState: LiveData<ViewState<Unit>> = _emailUsedState.asLiveData()

    /**
     * These are the public entry points and only forward, so the view can validate each field on
     * its own, for example as the user leaves it.
     */
    fun validName(name: String) = validateNameField(name)
    fun validEmail(email: String) = validateEmailField(email)
    fun validBirthDate(birthDate: String) = validateBirthDateField(birthDate)
    fun validGender(gender: String) = validateGenderField(gender)
    fun validPassword(password: String) = validatePasswordField(password)

    private fun validateNameField(name: String) {
        // Loading is posted before the verdict, so observers get two posts per call.
        _nameStatus.postLoading()
        when {
            name.isValidName() -> {
                // The empty string matters: isValid below treats a blank success payload as the
                // valid case.
                _nameStatus.postSuccess("")
            }
            else -> {
                _nameStatus.postFailure(Throwable(get(R.string.error_name)))
            }
        }
    }

    private fun validateGenderField(gender: String) {
        _genderStatus.postLoading()
        when {
            // Only null, empty or whitespace text fails. Any other text passes, so "x" is
            // accepted.
            gender.isNullOrBlank() -> {
                _genderStatus.postFailure(Throwable(get(R.string.gender_invalid_error)))
            }
            else -> {
                _genderStatus.postSuccess("")
            }
        }
    }


    private fun validateBirthDateField(birthDate: String) {
        _birthDateStatus.postLoading()
        when {
            birthDate.isValidDate() -> {
                _birthDateStatus.postSuccess("")
            }
            else -> {
                _birthDateStatus.postFailure(Throwable(get(R.string.birthdate_invalid_error)))
            }
        }
    }

    private fun validatePasswordField(password: String) {
        _passwordStatus.postLoading()
        when {
            password.isValidPassword() -> {
                _passwordStatus.postSuccess("")
            }
            else -> {
                _passwordStatus.postFailure(Throwable(get(R.string.password_invalid_error)))
            }
        }
    }

    private fun validateEmailField(email: String) {
        _emailViewState.postLoading()
        when {
            email.isValidEmail() -> {
                _emailViewState.postSuccess("")
            }
            else -> {
                _emailViewState.postFailure(Throwable(get(R.string.error_email)))
            }
        }
    }


    /**
     * Only the email, password and name states are checked; birth date and gender results are not.
     * For example, if name and email passed but password failed, the result is failure.
     */
    fun checkIfAllIsValid(isLastValidation: Boolean = false) = when {
        isValid(_emailViewState) && isValid(_passwordStatus) && isValid(_nameStatus) -> {
            // isLastValidation is passed through as the success payload.
            _allValidationViewState.postSuccess(isLastValidation)
        }
        else -> _allValidationViewState.postFailure(Exception())
    }

    /**
     * A blank payload counts as valid and a null payload counts as invalid. How loading or failure
     * states are judged depends on the isValid extension.
     */
    private fun isValid(data: MutableLiveData<ViewState<String>>) = data.isValid {
        it?.isBlank() ?: false
    }

    fun checkEmailAlreadyUsed(email: String) {
        // Only success is mapped here, to Unit. Passing data links the call to _emailUsedState.
        callRepository(
            { repository.checkEmailExists(email) },
            onSuccess = { _emailUsedState.postSuccess(Unit) },
            data = _emailUsedState
        )
    }

    override fun clearState() {
        super.clearState()
        // Runs after the base reset and also returns the email-used state to neutral, so an
        // earlier check does not carry over.
        _emailUsedState.postNeutral()
    }
}
