/*
 * Shows the registration step where the user accepts the terms and privacy policy, for the user
 * passed in through navigation arguments. The checkbox controls the continue button, and continue
 * hands the stored UserData to the view model's register call. The register and validate results
 * are observed, and each result either moves on to the email login screen or goes back up. A label
 * with two bold, clickable ranges opens the PDF viewer on either the terms or the privacy policy
 * document.
 */
package br.com.velsaro.suvinil.ui.new_register.terms

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.navArgs

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigate
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.data.models.domain.DocumentTypeEnum
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.presentation.new_register.terms.TermsAndPolicyViewModel
import br.com.velsaro.suvinil.utils.extensions.message

import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent

import kotlinx.android.synthetic.main.fragment_terms_and_policy.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class TermsAndPolicyFragment : BaseFragmentNavigation() {

    private val viewModel: TermsAndPolicyViewModel by viewModel()
    private val args: TermsAndPolicyFragmentArgs by navArgs()

    /**
     * Set once in onCreate from the navigation arguments, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userData: UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading args parses the fragment's argument bundle through
        // TermsAndPolicyFragmentArgs.fromBundle, which throws if the user entry is missing or
        // null.
        userData = args.user
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_terms_and_policy, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.makeStatusBarTransparent()
    }

    override fun setupViews() {
        tbTerms.setNavigationOnClickListener {
            navController.safeNavigateUp()
        }
        // After each toggle, the button's enabled state follows the checkbox.
        cbTerms.setOnCheckedChangeListener { _, isChecked ->
            btnTermsContinue.isEnabled = isChecked
        }
        btnTermsContinue.setOnClickListener {
            viewModel.register(userData)
        }
        setUpSpannables()
    }

    override fun creatingObservers() {
        // A failed registration shows its error text, or an empty string if there is none, and
        // goes back up from the message's callback. A successful one goes on to email login.
        viewModel.getRegisterState().observeEvent(onFailure = {
            context?.message(it.message.orEmpty()) {
                navController.safeNavigateUp()
            }
        }, onSuccess = {
            navController.safeNavigate(TermsAndPolicyFragmentDirections.actionTermsFragmentToLoginWithEmailFragment2())
        })

        // Success here leads to the same email login destination as a successful registration.
        // Failure goes straight back up without showing a message.
        viewModel.getValidateState().observeEvent(onFailure = {
            navController.safeNavigateUp()
        }, onSuccess = {
            navController.safeNavigate(TermsAndPolicyFragmentDirections.actionTermsFragmentToLoginWithEmailFragment2())
        })
    }

    private fun setUpSpannables() {
        val spanFirst: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navController.safeNavigate(
                    TermsAndPolicyFragmentDirections.actionTermsFragmentToPdfViewerFragment(
                        DocumentTypeEnum.TERMS
                    )
                )
            }
        }
        val spanSecond: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navController.safeNavigate(
                    TermsAndPolicyFragmentDirections.actionTermsFragmentToPdfViewerFragment(
                        DocumentTypeEnum.PRIVACY_POLICY
                    )
                )
            }
        }
        // The spans use fixed character offsets into the resource string: 22 to 35 opens the
        // terms, and 38 to the end opens the privacy policy, with both ranges in bold. Editing or
        // translating the string means moving these offsets. A string shorter than 35 characters
        // makes setSpan throw IndexOutOfBoundsException.
        val result = SpannableString(getString(R.string.text_checkbox_accept_terms))
        result.setSpan(spanFirst, 22, 35, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        result.setSpan(StyleSpan(Typeface.BOLD), 22, 35, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        result.setSpan(spanSecond, 38, result.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        result.setSpan(StyleSpan(Typeface.BOLD), 38, result.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvCheckboxText.text = result
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        tvCheckboxText.movementMethod = LinkMovementMethod.getInstance()
    }
}
