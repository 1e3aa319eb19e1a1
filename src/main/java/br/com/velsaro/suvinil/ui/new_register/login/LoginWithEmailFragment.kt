/*
 * Runs the email-and-password login screen: the email and password fields are validated as the
 * user types, and the login button sends both values to LoginViewModel.login. The fragment
 * observes loginState. While loading, the button shows a spinner. A ConfirmCodeException sends the
 * user to the confirm-code deep link, and any other error goes to handleErrors. On success it
 * records analytics and branches on the loginType held in the activity-shared
 * MainAuthenticationViewModel. Listeners are attached in onActivityCreated, and the view model
 * state is cleared in onDestroyView.
 */
package br.com.velsaro.suvinil.ui.new_register.login

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigate
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.data_remote.base.ConfirmCodeException
import br.com.velsaro.suvinil.presentation.login.LoginViewModel
import br.com.velsaro.suvinil.presentation.new_register.MainAuthenticationViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.tutorial.LoginTypeEnum
import br.com.velsaro.suvinil.utils.extensions.addAfterTextChanged
import br.com.velsaro.suvinil.utils.extensions.message
import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent
import kotlinx.android.synthetic.main.fragment_login_with_email.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginWithEmailFragment : BaseFragmentNavigation() {

    /**
     * Scoped to this fragment, so its validation and login state belong to this screen only.
     */
    private val viewModel: LoginViewModel by viewModel()
    /**
     * Shared with the host activity, so it carries the loginType chosen before this screen opened.
     */
    private val mainViewModel: MainAuthenticationViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_with_email, container, false)
    }

    override fun setupViews() {
        super.setupViews()
    }

    override fun creatingObservers() {
        observeLoginState()
        observeVerifyEmailState()
        viewModel.emailViewState.handleWithFieldValidation(editText = edtLoginEmail)
        // The password keyboard action calls checkAllFields; a success event here clicks btnLogin,
        // so that action goes through the same login path as a tap.
        observeEvent(
            liveData = viewModel.allFieldState,
            onFailure = {},
            onSuccess = { btnLogin.callOnClick() })
    }

    private fun observeVerifyEmailState() {
        observeEvent(
            liveData = viewModel.verifyEmailState,
            onSuccess = {
                (activity as? BaseActivity)?.message(it)
            })
    }

    private fun observeLoginState() {
        observeEvent(
            liveData = viewModel.loginState,
            onLoading = {
                btnLogin.setLoading(it)
            },
            onFailure = {
                onLoginError(it)
            },
            onSuccess = {
                if (activity != null) {
                    onLoginSuccess()
                }
            }

        )
    }

    private fun onLoginError(it: Throwable) {
        // This exception means the account still needs a confirmation code, so the user is routed
        // to that screen instead of seeing an error.
        if (it is ConfirmCodeException) {
            findNavController().navigate(getUriCode())
        } else {
            handleErrors(it)
        }
    }

    private fun getUriCode() = Uri.parse(
        getString(R.string.uri_confirm_code)
            .replace("{userEmail}", edtLoginEmail.text.toString().replace("+", "%2b"))
            .replace("{isRecovery}", "false")
    )

    private fun onLoginSuccess() {
        analytics.registerSucessfulLoginEvent()
        // Any other login type needs no action on this screen.
        when (mainViewModel.loginType) {
            LoginTypeEnum.LOGIN -> {
                // Favourite data is requested before MainActivity starts.
                SuvinilApplication.getInstance().requestUserFavoriteDataIfLogged()
                startActivity(MainActivity.resetIntentLoginSkip())
            }
            // The result is handed back through the shared view model instead of opening a new
            // activity.
            LoginTypeEnum.LOGIN_WITH_RESULT -> {
                mainViewModel.onLoginWithResult()
            }
            else -> {
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.makeStatusBarTransparent(true)
        addListeners()
    }

    private fun addListeners() {
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        btnLogin.setOnClickListener {
            viewModel.login(
                edtLoginEmail.text.toString(),
                edtLoginPassword.text.toString()
            )
        }
        btnRegister.setOnClickListener {
            analytics.registerDoesntHaveAccountEvent()
            navController.safeNavigate(LoginWithEmailFragmentDirections.actionLoginWithEmailFragmentToRegisterNavigation())
        }

        txtLoginForgotPassword.setOnClickListener {
            navController.safeNavigate(LoginWithEmailFragmentDirections.actionLoginWithEmailFragmentToForgotPasswordNavigation())
        }
        // Pressing the keyboard action on the password field triggers a check of every field,
        // which can lead to the login shown in creatingObservers.
        edtLoginPassword.setOnKeyboardActionListener { viewModel.checkAllFields() }
        edtLoginPassword.addAfterTextChanged {
            viewModel.validatePasswordField(it)
        }
        edtLoginEmail.addAfterTextChanged {
            viewModel.validateEmail(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model state when the view is torn down, before a new view can attach
        // observers to it.
        viewModel.clearState()
    }
}
