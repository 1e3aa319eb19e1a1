/*
 * Builds the sign-up entry screen with Facebook and Google sign-in buttons, a toolbar that
 * navigates up, and a link that swaps in the login navigation graph. creatingObservers prepares
 * the Google client from the host activity and registers a Facebook callback on the shared login
 * manager, and the buttons then start each provider's flow. Results come back through
 * onActivityResult, which sends the Google request code to the Google sign-in parser and every
 * other code to the Facebook callback manager.
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.ui.new_register.FACEBOOK_PERMISSIONS
import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent
import com.melrera.suvinil.uikit.widget.SuvinilToolbar
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task

/**
 * onActivityResult uses this request code to tell a Google sign-in result apart from results meant
 * for the Facebook callback manager.
 */
const val RC_SIGN_WITH_GOOGLE = 9003

class InitialSignUpFragment : BaseFragmentNavigation() {
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * The same instance is registered with LoginManager and fed activity results, so it must not
     * be replaced between the two.
     */
    private val mCallbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_login, container, false)

    override fun setupViews() {
        this.activity?.let { it.makeStatusBarTransparent(true) }

        requireView().findViewById<SuvinilToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { navController.safeNavigateUp() }

        requireView().findViewById<SuvinilToolbar>(R.id.toolbar)
            .setTitle(this.getString(R.string.sign_up_label))

        // Passing the fragment rather than its activity starts the Facebook login from this
        // fragment, so its result reaches this fragment's onActivityResult.
        requireView().findViewById<AppCompatImageView>(R.id.btnFacebook).setOnClickListener {
            LoginManager
                .getInstance()
                .logInWithReadPermissions(this, FACEBOOK_PERMISSIONS)
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnGoogle).setOnClickListener {
            signInGoogle()
        }

        requireView()
            .findViewById<AppCompatButton>(R.id.btn_sing_in_with_suvinil)
            .text = this.getString(R.string.sign_up_with_suvinil)

        requireView()
            .findViewById<AppCompatTextView>(R.id.dont_have_account_register)
            .text = this.getString(R.string.asking_if_was_already_register_label)

        requireView()
            .findViewById<AppCompatTextView>(R.id.btn_register)
            .text = this.getString(R.string.do_sign_in_label)

        requireView()
            .findViewById<AppCompatButton>(R.id.btn_sing_in_with_suvinil)
            .setOnClickListener {

            }

        requireView()
            .findViewById<AppCompatTextView>(R.id.btn_register)
            .setOnClickListener {
                // This replaces the whole graph instead of navigating inside it. The current back
                // stack is dropped and the login graph's start destination is shown.
                navController.setGraph(R.navigation.login_navigation)
            }
    }

    override fun creatingObservers() {
        handleWithFacebookLogin()
        handleWithGoogleLogin()
    }

    /**
     * Google results are matched by RC_SIGN_WITH_GOOGLE, and any other request code is handed to
     * the Facebook callback manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_WITH_GOOGLE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data)
        }

    }

    private fun handleWithGoogleLogin() {
        // Requests the email scope on top of the default sign-in. The client is created only while
        // an activity is attached, so mGoogleSignInClient stays null otherwise.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        gso?.let {
            this.activity?.let {
                mGoogleSignInClient = GoogleSignIn.getClient(it, gso)
            }
        }
    }

    private fun handleWithFacebookLogin() {
        // Forces the web-view login dialog and logs out any existing Facebook session first, so
        // each attempt starts fresh. The callback is registered on the singleton LoginManager
        // against this fragment's callback manager.
        LoginManager
            .getInstance()
            .apply {
                loginBehavior = LoginBehavior.WEB_VIEW_ONLY
                logOut()

                registerCallback(
                    mCallbackManager,
                    object : FacebookCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult) {
                        }

                        override fun onCancel() {
                        }

                        override fun onError(exception: FacebookException) {
                        }
                    }
                )
            }
    }

    /**
     * Expects creatingObservers to have built mGoogleSignInClient before the button is tapped. The
     * result returns under RC_SIGN_WITH_GOOGLE.
     */
    private fun signInGoogle() {
        val signInIntent = mGoogleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_WITH_GOOGLE)
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
    }
}
