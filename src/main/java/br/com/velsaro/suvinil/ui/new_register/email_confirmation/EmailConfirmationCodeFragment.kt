/*
 * Collects a four-character code from four single-character fields and sends it to the view model,
 * either to confirm a new account's e-mail or to check a password-recovery code, chosen by the
 * isRecovery navigation argument. setupViews wires the fields, the confirm button and the resend
 * link, while creatingObservers reacts to the view model's code and resend states. After a
 * successful check, recovery navigates to a deep link that carries the e-mail and code.
 * Registration instead fills the progress bar and shows a message that leads back to the
 * authentication home screen.
 */
package br.com.velsaro.suvinil.ui.new_register.email_confirmation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.new_register.email_confirmation.EmailConfirmationCodeViewModel
import br.com.velsaro.suvinil.utils.extensions.addAfterTextChanged
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.setMaxLength
import com.melrera.suvinil.uikit.widget.SuvinilEditText
import kotlinx.android.synthetic.main.fragment_email_confirmation_code.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailConfirmationCodeFragment : BaseFragmentNavigation() {

    private val viewModel: EmailConfirmationCodeViewModel by viewModel()

    private val args by navArgs<EmailConfirmationCodeFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_email_confirmation_code, container, false)

    override fun creatingObservers() {
        super.creatingObservers()
        // Loading hides any earlier error text. Only success is handled here, and it hands off to
        // onSuccessVerificationCode.
        viewModel.confirmationCodeViewState.observeEvent(
            onLoading = {
                tvEmailConfirmationCodeError.visibility = View.GONE
            },
            onSuccess = {
                onSuccessVerificationCode()
            })

        // The resend request's loading state drives the confirm button's spinner, not the resend
        // link.
        viewModel.resendCodeViewState.observeEvent(
            onLoading = { isLoading ->
                btnEmailConfirmation.setLoading(isLoading)
            })
    }

    private fun onSuccessVerificationCode() {
        if (args.isRecovery) {
            findNavController().navigate(getUriCode())
        } else {
            // The progress bar is filled only in the registration branch; the recovery branch
            // leaves the screen straight away.
            pbEmailConfirmationCode.progress = 100

            showSuccessMessage()
        }
    }

    // The e-mail's '+' is percent-encoded before it goes into the deep link
    private fun getUriCode(): Uri = Uri.parse(getString(R.string.uri_confirm_recover_pass).replace("{userEmail}", args.userEmail.replace("+", "%2b"))
        .replace("{code}", getCode()))

    /**
     * popBackStack with inclusive false keeps homeAuthenticationFragment and removes every
     * destination above it, this screen included.
     */
    private fun showSuccessMessage() {
        requireContext().message(
            getString(R.string.confirm_email_success),
            listener = {
                findNavController().popBackStack(
                    R.id.homeAuthenticationFragment,
                    false
                )
            }
        )
    }

    override fun setupViews() {
        super.setupViews()
        tbEmailConfirmationCode.setNavigationOnClickListener {
            navController.safeNavigateUp()
        }

        setupEditTextCode()
        setConfirmationClick()

        tvEmailConfirmationCodeResendCode.setOnClickListener {
            viewModel.requestNewCodeOption(
                email = args.userEmail,
                isRecovery = args.isRecovery
            )
        }

        // Recovery mode only swaps labels; the other texts come from the layout.
        if (args.isRecovery) {
            btnEmailConfirmation.text = getString(R.string.continue_bt_text)
            tvEmailConfirmationCodeHelp.text = getString(R.string.txt_help_recover_pass)
        }
    }

    private fun setConfirmationClick() {
        btnEmailConfirmation.setOnClickListener {
            // The same button reaches two different view model calls, so any change to the code
            // format must suit both.
            if (args.isRecovery) {
                viewModel.validateCodeRecoveryPass(
                    userEmail = args.userEmail,
                    code = getCode()
                )
            } else {
                viewModel.validCode(
                    email = args.userEmail,
                    code = getCode()
                )
            }
        }
    }

    /**
     * Fields are joined in order and empty ones add nothing, so "1", "", "3", "4" yields the
     * three-character code "134".
     */
    private fun getCode(): String = "${setFirst.text}${setSecond.text}${setThird.text}${setFourth.text}"

    /**
     * Each non-empty entry moves focus forward to the next field. Deleting a character does not
     * move focus back.
     */
    private fun setupEditTextCode() {
        setFirst.addAfterTextChanged {
            if (it.isNotEmpty()) {
                setSecond.requestFocus()
            }
        }

        setSecond.addAfterTextChanged {
            if (it.isNotEmpty()) {
                setThird.requestFocus()
            }
        }

        setThird.addAfterTextChanged {
            if (it.isNotEmpty()) {
                setFourth.requestFocus()
            }
        }

        // The keyboard action submits only when all four fields have text, and it reuses the
        // button click, so the recovery/registration branch stays in one place.
        setFourth.setOnKeyboardActionListener {
            if (isAllFilled()) {
                btnEmailConfirmation.callOnClick()
            }
        }

        // A one-character limit keeps each field to a single digit, which lets every keystroke
        // trigger the focus jump above.
        setFirst.editText.setMaxLength(1)
        setSecond.editText.setMaxLength(1)
        setThird.editText.setMaxLength(1)
        setFourth.editText.setMaxLength(1)
    }

    private fun isAllFilled() = setFirst.text.isNotEmpty() &&
        setSecond.text.isNotEmpty() &&
        setThird.text.isNotEmpty() &&
        setFourth.text.isNotEmpty()

    /**
     * Binds a field-validation state to an edit text: loading starts its spinner, failure shows
     * the error's message or an empty text, completion stops the spinner, and a success value goes
     * to setErrorOrSuccess.
     */
    private fun handleWithFieldValidation(
        liveData: LiveData<ViewState<String>>,
        editText: SuvinilEditText
    ) {
        liveData.observeEvent(
            onLoading = {
                editText.startLoading()
            },
            onFailure = {
                editText.error = it.message.orEmpty()
            },
            onComplete = {
                editText.stopLoading()
            }
        ) { message ->
            editText.setErrorOrSuccess(message)
        }
    }

    private fun SuvinilEditText.setErrorOrSuccess(message: String) {
        // An empty message is shown as success and any other text as an error.
        if (message.isEmpty()) {
            succes = message
        } else {
            error = message
        }
    }
}
