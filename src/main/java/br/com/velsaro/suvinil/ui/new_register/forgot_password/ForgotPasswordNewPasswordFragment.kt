/*
 * Each change to the new-password field goes to the view model for checking, and passwordStatus
 * then marks the field. The save button sends the typed password with the e-mail and code from the
 * arguments. newPasswordViewState then drives the button's spinner and, on success, a message.
 */
package br.com.velsaro.suvinil.ui.new_register.forgot_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.presentation.new_register.forgot_password.ForgotPasswordNewPasswordViewModel
import br.com.velsaro.suvinil.utils.extensions.addAfterTextChanged
import br.com.velsaro.suvinil.utils.extensions.message
import com.melrera.suvinil.uikit.widget.SuvinilButton
import com.melrera.suvinil.uikit.widget.SuvinilEditText
import com.melrera.suvinil.uikit.widget.SuvinilToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Last step of the password recovery: reached by the uri_confirm_recover_pass deep link, which
 * carries the e-mail and the code already validated.
 */
class ForgotPasswordNewPasswordFragment : BaseFragmentNavigation() {

    private val viewModel: ForgotPasswordNewPasswordViewModel by viewModel()

    /**
     * A missing argument gives an empty string instead of a failure, so the request is still sent,
     * with an empty e-mail or code.
     */
    private val userEmail by lazy { requireArguments().getString("userEmail").orEmpty() }
    private val code by lazy { requireArguments().getString("code").orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_forgot_password_new_password, container, false)

    override fun setupViews() {
        setupToolbar(requireView().findViewById<SuvinilToolbar>(R.id.tbNewPassword))

        requireView().findViewById<SuvinilEditText>(R.id.etNewPassword).addAfterTextChanged {
            viewModel.validPassword(it)
        }

        requireView().findViewById<SuvinilButton>(R.id.btnNewPasswordSave).setOnClickListener {
            // The field is read again at click time, so the text sent is what the field holds when
            // the button is tapped.
            viewModel.validateNewPasswordField(
                newPassword = requireView().findViewById<SuvinilEditText>(R.id.etNewPassword).text.toString(),
                email = userEmail,
                code = code
            )
        }
    }

    override fun creatingObservers() {
        viewModel.passwordStatus.handleWithFieldValidation(requireView().findViewById(R.id.etNewPassword))

        // On success the message's listener pops back to loginWithEmailFragment. With inclusive
        // false, that screen stays on top and the recovery screens above it are dropped. If the
        // fragment has no context, no message shows and nothing is popped.
        viewModel.newPasswordViewState.observeEvent(
            onLoading = {
                requireView().findViewById<SuvinilButton>(R.id.btnNewPasswordSave).setLoading(it)
            },
            onSuccess = {
                context?.message(
                    getString(R.string.new_password_success),
                    listener = {
                        navController.popBackStack(R.id.loginWithEmailFragment, false)
                    })
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this view, so its state is cleared here, after super, each time
        // the view is torn down.
        viewModel.clearViewState()
    }
}
