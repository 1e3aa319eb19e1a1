/*
 * Collects an email for password recovery. Each edit goes to the view model for validation, and
 * the result enables or disables the receive-code button. Tapping that button asks the view model
 * to request a reset for the typed email. The reset request's view state drives the button's
 * loading animation. On success it shows a message whose listener navigates to the email
 * confirmation-code screen with the typed email and isRecovery set to true. The view model's view
 * state is cleared when the view is destroyed.
 */
package br.com.velsaro.suvinil.ui.new_register.forgot_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigate
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.presentation.new_register.forgot_password.ForgotPasswordViewModel
import br.com.velsaro.suvinil.utils.extensions.message
import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent
import com.melrera.suvinil.uikit.widget.SuvinilButton
import com.melrera.suvinil.uikit.widget.SuvinilEditText
import com.melrera.suvinil.uikit.widget.SuvinilToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : BaseFragmentNavigation() {

    /**
     * Koin resolves the view model lazily on first access and scopes it to this fragment, so it
     * outlives each recreation of the fragment's view.
     */
    private val viewModel: ForgotPasswordViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_forgot_password, container, false)

    override fun setupViews() {
        setupToolbar(requireView().findViewById<SuvinilToolbar>(R.id.tbForgotPassword))

        requireView().findViewById<SuvinilEditText>(R.id.etForgotPasswordEmail)
            .editText.addTextChangedListener(object : TextWatcher {
                // Validation runs after every change, deletions included, so the button's enabled
                // state follows the latest text.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.validateEmailField(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        // The email is read from the field at tap time, not taken from the last validation.
        requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).setOnClickListener {
            viewModel.requestEmail(
                requireView().findViewById<SuvinilEditText>(R.id.etForgotPasswordEmail).text.toString()
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.makeStatusBarTransparent()
    }

    override fun creatingObservers() {
        handleWithEmailValidation()

        viewModel.resetPasswordViewState.observeEvent(
            onLoading = {
                requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).isClickable = false
                requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).startAnimation()
            },
            onComplete = {
                requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).isClickable = true
                requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).stopAnimation()
                requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).revertAnimation()
            },
            onSuccess = {
                context?.message(
                    getString(R.string.reset_pass_success),
                    listener = {
                        navController.safeNavigate(ForgotPasswordFragmentDirections.actionForgotPasswordFragmentToEmailConfirmationCodeFragment2(
                            userEmail = requireView().findViewById<SuvinilEditText>(R.id.etForgotPasswordEmail).text.toString(),
                            isRecovery = true
                        ))
                    })
            })
    }

    /**
     * A failure disables the button and a success enables it. Until the first validation event
     * arrives, the button keeps whatever enabled state the layout gives it.
     */
    private fun handleWithEmailValidation() {
        val emailValidationState = viewModel.emailViewState
        emailValidationState.observeEvent(
            onFailure = {
                requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).isEnabled = false
            },
            onSuccess = {
                requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordReceiveCode).isEnabled = true
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, once the view is gone. The view model can outlive the view while the
        // fragment stays on the back stack, so its view state is cleared here.
        viewModel.clearViewState()
    }
}
