/*
 * Landing screen of the authentication flow: it inflates its layout, makes the activity's status
 * bar transparent, and wires four click targets. Sign-in goes to the email login destination, and
 * register logs an analytics event before navigating to the register graph. Entering without an
 * account logs an event and starts the intent from MainActivity.resetIntentLoginSkip(). The terms
 * disclaimer starts that same factory's intent with true. The analytics and navController members
 * are inherited from BaseFragmentNavigation.
 */
package br.com.velsaro.suvinil.ui.new_register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.findNavController

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigate
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.ui.home.MainActivity

import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent
import com.melrera.suvinil.uikit.widget.SuvinilButton

class HomeAuthenticationFragment : BaseFragmentNavigation(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_authentication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.makeStatusBarTransparent(true)
    }

    /**
     * Listeners are attached here, after onViewCreated, so requireView() already returns the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<SuvinilButton>(R.id.btnSingIn)
            .setOnClickListener {
                // The sign-in action goes through findNavController().navigate directly, while
                // register goes through navController.safeNavigate.
                val directionsLoginEmail = HomeAuthenticationFragmentDirections.actionHomeAuthenticationFragmentToLoginWithEmailFragment()
                findNavController()
                    .navigate(directionsLoginEmail)
            }

        requireView().findViewById<AppCompatButton>(R.id.btnRegister)
            .setOnClickListener {
                analytics.registerLoginSignupEvent()
                navController.safeNavigate(HomeAuthenticationFragmentDirections.actionHomeAuthenticationFragmentToRegisterNavigation())
            }

        requireView().findViewById<AppCompatButton>(R.id.btnWithoutRegistration)
            .setOnClickListener {
                analytics.registerEnterWithoutAccountEvent()
                // The MainActivity intent is started only while the fragment still has a context.
                context?.let {
                    startActivity(MainActivity.resetIntentLoginSkip())
                }
            }

        requireView().findViewById<TextView>(R.id.txtDisclaimerTerms)
            .setOnClickListener {
                // Calls the same factory as the skip button but with true, and logs no analytics
                // event first.
                startActivity(MainActivity.resetIntentLoginSkip(true))
            }
    }
}
