/*
 * Collects sign-up details into a UserData and checks each field live through SignUpViewModel
 * before moving on to the terms screen. Each input's text watcher sends its value to the view
 * model, and every successful field result asks the view model to re-check the whole form, whose
 * answer enables or disables the sign-up button. Pressing the button copies the inputs into the
 * user and asks whether the email is already used. Success navigates to terms carrying the user,
 * an InvalidFieldException offers to go to login instead, and the view model state is cleared when
 * the view is destroyed.
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigate
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.data.models.domain.ProfileTypeEnum
import br.com.velsaro.suvinil.data_remote.base.InvalidFieldException
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.presentation.new_register.signup.SignUpViewModel
import br.com.velsaro.suvinil.utils.extensions.addAfterTextChanged
import br.com.velsaro.suvinil.utils.extensions.question
import br.com.velsaro.suvinil.utils.extensions.toAmericanStringDate
import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent
import com.melrera.suvinil.uikit.utils.MaskWatcher
import kotlinx.android.synthetic.main.fragment_sign_up.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpFragment : BaseFragmentNavigation() {

    private val viewModel: SignUpViewModel by viewModel()

    private val args by navArgs<SignUpFragmentArgs>()
    /**
     * Assigned in onCreate and then filled by addDataToUser, so the object passed to the terms
     * screen carries both the navigation data and the typed inputs.
     */
    private lateinit var user: UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no user in the arguments, the form starts from an empty UserData.
        user = args.user ?: UserData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(
        R.layout.fragment_sign_up,
        container,
        false
    )

    override fun setupViews() {
        setupProgressBar()
        setupToolbar(tbSignUp)

        // The date mask shapes what the user types, and addDataToUser converts that masked text
        // with toAmericanStringDate.
        signUpBirthDateEditText.setMask(MaskWatcher.buildDate())
        addTextWatchers()

        signUpButton.setOnClickListener {
            addDataToUser()
            // The inputs are copied into the user first, so the email check and the later
            // navigation both see the current values; a null email is sent as an empty string.
            viewModel.checkEmailAlreadyUsed(user.email.orEmpty())
        }
        // Ties the password rule display to the password input so it reacts to typing.
        tvPasswordValidation.setupWithEditText(signUpPasswordEditText.editText)
    }

    private fun setupProgressBar() {
        // Consumer and painter both set the bar to 50; any other account type leaves it at its
        // layout default.
        when (user.account_type) {
            ProfileTypeEnum.CONSUMER.name -> {
                pbSignUpInformation.progress = 50
            }
            ProfileTypeEnum.PAINTER.name -> {
                pbSignUpInformation.progress = 50
            }
        }
    }

    private fun addDataToUser() {
        user.name = signUpNameEditText.editText.text.toString()
        user.email = signUpEmailEditText.editText.text.toString()
        // Only the first character of the selected text is stored; a selection reading "Female"
        // would store "F", and an empty selection stores null.
        user.gender =
            if (signUpGenderSpinner.selectedText.isNotEmpty())
                signUpGenderSpinner.selectedText[0].toString() else null
        // An empty birth field stores null instead of converting an empty string.
        user.birth =
            if (signUpBirthDateEditText.text.isNotEmpty()) signUpBirthDateEditText.text.toString()
                .toAmericanStringDate() else null
        user.password = signUpPasswordEditText.text.toString()
    }

    private fun addTextWatchers() {
        signUpGenderSpinner.onItemSelectedListener { gender ->
            viewModel.validGender(gender)
        }
        with(signUpNameEditText) {
            addAfterTextChanged {
                viewModel.validName(it)
            }
        }
        with(signUpEmailEditText) {
            addAfterTextChanged { viewModel.validEmail(it) }
        }
        with(signUpBirthDateEditText) {
            addAfterTextChanged {
                viewModel.validBirthDate(it)
            }
        }
        with(signUpPasswordEditText) {
            addAfterTextChanged {
                viewModel.validPassword(it)
            }
            // The keyboard action passes true, which comes back through allValidationViewState and
            // makes a valid form submit itself.
            setOnKeyboardActionListener {
                viewModel.checkIfAllIsValid(true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.makeStatusBarTransparent()
        // Registered here, so the email result can only be handled once this observer exists.
        addEmailUsedObserver()
    }

    private fun addEmailUsedObserver() {
        // Loading toggles the button spinner; success logs the analytics event and navigates with
        // the filled user.
        viewModel.emailUsedState.observeEvent(
            onLoading = {
                signUpButton.setLoading(it)
            },
            onSuccess = {
                analytics.registerSingupFillInfosEvent()
                navController.safeNavigate(
                    SignUpFragmentDirections.actionSignUpFragmentToTermsFragment(
                        user
                    )
                )
            },
            onFailure = {
                showMessageEmailUsed(it)
            }
        )
    }

    private fun showMessageEmailUsed(error: Throwable) {
        // An InvalidFieldException is treated as "email already used" and offers login; any other
        // error goes to the shared handler.
        if (error is InvalidFieldException) {
            showNavigateToLoginDialog(error)
        } else {
            handleErrors(error)
        }
    }

    private fun showNavigateToLoginDialog(error: InvalidFieldException) {
        // Choosing sign in pops back to homeAuthenticationFragment, keeping it, then opens email
        // login on top of it.
        requireContext().question(
            error.message.orEmpty(),
            getString(R.string.sign_in),
            getString(R.string.cancel),
            postive = {
                findNavController().popBackStack(R.id.homeAuthenticationFragment,false)
                findNavController().navigate(R.id.loginWithEmailFragment)
            }
        )
    }

    override fun creatingObservers() {
        viewModel.nameStatus.handleWithFieldValidation(
            signUpNameEditText,
            onSuccess = this::onSuccesValidation
        )
        viewModel.passwordStatus.handleWithFieldValidation(
            signUpPasswordEditText,
            onSuccess = this::onSuccesValidation
        )
        viewModel.emailViewState.handleWithFieldValidation(
            signUpEmailEditText,
            onSuccess = this::onSuccesValidation
        )
        viewModel.birthDateStatus.handleWithFieldValidation(
            signUpBirthDateEditText,
            onSuccess = this::onSuccesValidation
        )
        // A valid form enables the button, and the true flag from the keyboard action also clicks
        // it; an invalid form disables it.
        viewModel.allValidationViewState.observeEvent(onSuccess = {
            signUpButton.isEnabled = true;
            if (it) {
                signUpButton.callOnClick()
            }
        }, onFailure = {
            signUpButton.isEnabled = false;
        })
        handleWithGenderValidation()
    }

    private fun onSuccesValidation() {
        viewModel.checkIfAllIsValid()
    }

    private fun handleWithGenderValidation() {
        // Gender has no text input, so its error is shown on the spinner rather than through
        // handleWithFieldValidation.
        viewModel.genderStatus.observeEvent(
            onSuccess = { viewModel.checkIfAllIsValid() },
            onFailure = { signUpGenderSpinner.error = it.message!! })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view, so its state is reset here, before a new view attaches
        // its observers.
        viewModel.clearState()
    }

}
