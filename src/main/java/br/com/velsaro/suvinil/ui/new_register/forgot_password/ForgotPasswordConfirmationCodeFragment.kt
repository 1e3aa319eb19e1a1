/*
 * Shows the confirmation-code step of password recovery. It inflates its layout, makes the
 * toolbar's back arrow navigate up through the navigation controller, and makes the activity's
 * status bar transparent once the activity has been created.
 */
package br.com.velsaro.suvinil.ui.new_register.forgot_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent
import com.melrera.suvinil.uikit.widget.SuvinilButton
import com.melrera.suvinil.uikit.widget.SuvinilToolbar

class ForgotPasswordConfirmationCodeFragment : BaseFragmentNavigation() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_forgot_password_confirmation_code, container, false)

    override fun setupViews() {
        super.setupViews()
        // requireView throws if no view exists yet, so this lookup depends on setupViews being
        // invoked after onCreateView has returned the inflated layout.
        requireView().findViewById<SuvinilToolbar>(R.id.tbForgotPasswordConfirmationCode)
            .setNavigationOnClickListener{
                navController.safeNavigateUp()
            }

        requireView().findViewById<SuvinilButton>(R.id.btnForgotPasswordConfirmation)
            .setOnClickListener{

            }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity is null when the fragment is detached, and the safe call then skips the
        // status-bar change instead of throwing.
        activity?.makeStatusBarTransparent()
    }

}
