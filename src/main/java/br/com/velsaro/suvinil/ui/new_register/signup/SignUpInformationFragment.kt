/*
 * Collects a user's document data for sign-up, choosing between a professional form (a profession
 * picker plus one registration number) and a shopkeeper form (CNPJ and CPF) from the profileType
 * navigation argument. Field edits go to SignUpInformationViewModel for validation, and its
 * per-field status LiveData sets each field's error or success state and whether the continue
 * button is enabled. Pressing continue asks the view model to verify the document; a successful
 * verification event reaches handleWithContinue, which packs the typed values into a UserData and
 * navigates to the sign-up screen. A keyboard action on the last field validates the whole form
 * and, on success, clicks the continue button in code, so it follows the same path. Verification
 * errors flagged shouldLogin open a dialog that leads to email login.
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigate
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.data.models.domain.ProfileTypeEnum
import br.com.velsaro.suvinil.data_remote.base.InvalidFieldException
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.new_register.signup.SignUpInformationViewModel
import br.com.velsaro.suvinil.utils.extensions.addAfterTextChanged
import br.com.velsaro.suvinil.utils.extensions.hideKeyboard
import br.com.velsaro.suvinil.utils.extensions.question
import com.melrera.suvinil.uikit.extensions.makeStatusBarTransparent
import com.melrera.suvinil.uikit.extensions.setSpan
import com.melrera.suvinil.uikit.extensions.show
import com.melrera.suvinil.uikit.widget.SuvinilEditText
import kotlinx.android.synthetic.main.fragment_sign_up_information.view.*
import kotlinx.android.synthetic.main.partial_informations_architect.view.*
import kotlinx.android.synthetic.main.partial_informations_shopkeeper.view.*

class SignUpInformationFragment : BaseFragmentNavigation() {
    // The profile type chosen earlier decides which partial layout is inflated, which observers
    // are registered, the analytics screen name and the account_type sent onward.
    private val args by navArgs<SignUpInformationFragmentArgs>()
    // Resolved through Koin. As a ViewModel it survives the fragment's view being destroyed, which
    // is why onDestroyView clears its state.
    internal val viewModel by viewModel<SignUpInformationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_sign_up_information, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The safe call skips the status bar change if the fragment is not attached to an
        // activity.
        activity?.makeStatusBarTransparent()
    }

    override fun setupViews() {
        requireView().tbSignUpInformation.setNavigationOnClickListener { navController.safeNavigateUp() }
        val layout = requireView().flSignUpInformationContainer
        // The form fields live in the inflated partial layout, so they exist only after this call;
        // the listeners set up inside it depend on that.
        addingViewAccordType(layout, args.profileType)
        // The button does not navigate by itself: it only starts verification, and navigation
        // waits for the view model's success event.
        requireView().btnSignUpInformation.setOnClickListener { onClickContinue() }
    }

    private fun onClickContinue() {
        if (args.profileType == ProfileTypeEnum.PROFESSIONAL) {
            // The selected profession is logged before verification runs, so it is recorded even
            // when verification later fails.
            analytics.registerOccupationTypeEvent(requireView().spInformationProfession.selectedText)
            // Only validateRegistrationState is observed for professionals, so this result reaches
            // handleWithContinue through addRegistrationObserver.
            viewModel.verifyRegistration(
                requireView().etInformationDocumentNumber.text.toString(),
                requireView().spInformationProfession.selectedText
            )
        } else {
            // Passes the CNPJ first and the CPF second; the result arrives through
            // validateDocumentState in addDocumentObserver.
            viewModel.verifyDocument(
                requireView().etSignUpInformationCnpj.text.toString(),
                requireView().etSignUpInformationCpf.text.toString()
            )
        }
    }

    override fun registerScreen() {
        super.registerScreen()
        // Each of the two profile branches reports its own fixed screen path.
        val screenName =
            if (args.profileType == ProfileTypeEnum.PROFESSIONAL)
                "home/qual-o-seu-perfil/seleciona-profissao"
            else
                "home/qual-o-seu-perfil/dados-loja"
        analytics.setScreenName(screenName)
    }

    private fun addShopKeeperEditTextListeners() {
        // Both document fields accept only digits and the separators dot, slash and dash, so
        // formatted documents can be typed.
        requireView().etSignUpInformationCpf.editText.setKeyListener(
            DigitsKeyListener.getInstance(
                "0123456789./-"
            )
        )
        requireView().etSignUpInformationCnpj.editText.setKeyListener(
            DigitsKeyListener.getInstance(
                "0123456789./-"
            )
        )
        // Each keystroke revalidates the field; the result comes back through cpfStatus or
        // cnpjStatus and is handled by handleWithUserFlow.
        requireView().etSignUpInformationCpf.addAfterTextChanged { viewModel.validateCpf(it) }
        requireView().etSignUpInformationCnpj.addAfterTextChanged { viewModel.validateCnpj(it) }
        // The keyboard action validates both fields together; if that event succeeds,
        // creatingObserversForShopKeeper clicks the continue button.
        requireView().etSignUpInformationCpf.setOnKeyboardActionListener { viewModel.validateAllFieldsShopKeeper() }
    }

    override fun creatingObservers() {
        // Professionals and shopkeepers observe disjoint sets of view model streams, matching the
        // views inflated in addingViewAccordType.
        when (args.profileType) {
            ProfileTypeEnum.PROFESSIONAL -> creatingObserversForProfessional()
            else -> creatingObserversForShopKeeper()
        }
    }

    private fun handleWithContinue() {
        // The safe call and the empty fallback give a blank profession when the view or its
        // selection is missing, and the check below treats blank as "not chosen".
        val professionType = requireView().spInformationProfession?.selectedText ?: ""
        when {
            // Shopkeepers are handled first, so the profession check below applies only to
            // professionals.
            args.profileType == ProfileTypeEnum.SHOPKEEPER -> clickContinueOnShopKeeper()
            professionType.isEmpty() -> {
                // With no profession chosen, the error is shown on the picker and no navigation
                // happens.
                requireView().spInformationProfession.error = getString(R.string.empty_profession_error)
            }
            else -> clickContinueOnProfessional(professionType)
        }
    }

    private fun clickContinueOnProfessional(profession: String) {
        val docNumber = requireView().etInformationDocumentNumber.text.toString()
        navController.safeNavigate(
            SignUpInformationFragmentDirections.actionSignUpInformationFragmentToSignUpFragment(
                UserData(account_type = args.profileType.name, cpf = docNumber)
            )
        )
    }

    private fun clickContinueOnShopKeeper() {
        val profileType = args.profileType.name
        // Values are sent as typed, including any separators the key listener allowed.
        val cnpj = requireView().etSignUpInformationCnpj.text.toString()
        val cpf = requireView().etSignUpInformationCpf.text.toString()
        navController.safeNavigate(
            SignUpInformationFragmentDirections.actionSignUpInformationFragmentToSignUpFragment(
                UserData(account_type = profileType, cnpj = cnpj, cpf = cpf)
            )
        )
    }

    private fun addingViewAccordType(container: ViewGroup, type: ProfileTypeEnum) {
        container.addView(
            LayoutInflater.from(requireContext())
                .inflate(getLayoutId(type), container, false)
        )
        // Professionals get document-number listeners and the profession picker setup; shopkeepers
        // get CPF/CNPJ listeners and a help sheet on the CPF field.
        if (ProfileTypeEnum.PROFESSIONAL == args.profileType) {
            addProfessionalEditTextListeners()
            setupProfessionalView()
        } else {
            addShopKeeperEditTextListeners()
            requireView().etSignUpInformationCpf.setHelpClickListener {
                HelpBottomSheetFragment().run {
                    description = this@SignUpInformationFragment.getString(R.string.why_ask_cpf_description)
                    showDialog()
                }
            }
        }
    }

    private fun addProfessionalEditTextListeners() {
        requireView().etInformationDocumentNumber.setOnKeyboardActionListener {
            viewModel.validateAllFieldsProfessional()
        }
        // Each edit is validated with the rule of the currently selected profession; with no
        // matching selection doAccordWithText runs nothing, so no status is produced.
        requireView().etInformationDocumentNumber.addAfterTextChanged { docNumber ->
            val professionText = requireView().spInformationProfession?.selectedText ?: ""
            doAccordWithText(
                professionText,
                whenIsDesigner = {
                    viewModel.validateDesignerFields(docNumber)
                },
                whenIsArchitect = {
                    viewModel.validateArchitectFields(docNumber)
                },
                whenIsEngineer = {
                    viewModel.validateEngineerFields(docNumber)
                }
            )
        }
    }

    private fun setupProfessionalView() {
        requireView().spInformationProfession.onItemSelectedListener { text ->
            val etInformationDocument = requireView().etInformationDocumentNumber
            // Switching profession resets the previous status, drops focus and the keyboard, and
            // shows the field before relabelling it.
            etInformationDocument.clearStatusField()
            hideKeyboard()
            etInformationDocument.clearFocus()
            etInformationDocument.clearChildFocus(requireView().etInformationDocumentNumber)
            etInformationDocument.show()
            // Architect numbers accept text with capitalised words, while designer and engineer
            // numbers are numeric only.
            doAccordWithText(
                text,
                whenIsDesigner = {
                    setupAsDesigner(etInformationDocument)
                    etInformationDocument.inputType = InputType.TYPE_CLASS_NUMBER
                },
                whenIsArchitect = {
                    setupAsArchitect(etInformationDocument)
                    etInformationDocument.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                },
                whenIsEngineer = {
                    setupAsEngineer(etInformationDocument)
                    etInformationDocument.inputType = InputType.TYPE_CLASS_NUMBER
                }
            )
        }
    }

    internal fun doAccordWithText(
        text: String,
        whenIsDesigner: () -> Unit = {},
        whenIsArchitect: () -> Unit = {},
        whenIsEngineer: () -> Unit = {}
    ) {
        // Matching compares the shown label with string resources, so picker entries must equal
        // those strings exactly; any other text, including empty, runs none of the callbacks.
        when {
            text == getString(R.string.designer_label) -> whenIsDesigner()
            text == getString(R.string.architect_label) -> whenIsArchitect()
            text == getString(R.string.engineer_label) -> whenIsEngineer()
        }
    }

    internal fun setupAsEngineer(editText: SuvinilEditText) {
        // The hint is formatted with the label just set, so both stay in step; the help sheet
        // explains why this registration is requested.
        editText.label = getString(R.string.engineer_edit_text_label)
        editText.hint = getString(R.string.document_number_hint, editText.label)
        editText.setHelpClickListener {
            HelpBottomSheetFragment().run {
                description = this@SignUpInformationFragment.getString(R.string.why_ask_crea_description)
                showDialog()
            }
        }
    }

    internal fun setupAsArchitect(editText: SuvinilEditText) {
        // Same pattern as setupAsEngineer, with the architect label and its own help text.
        editText.label = getString(R.string.architect_edit_text_label)
        editText.hint = getString(R.string.document_number_hint, editText.label)
        editText.setHelpClickListener {
            HelpBottomSheetFragment().run {
                description = this@SignUpInformationFragment.getString(R.string.why_ask_cau_description)
                showDialog()
            }
        }
    }

    internal fun setupAsDesigner(editText: SuvinilEditText) {
        val partialDesignLabel = getString(R.string.partial_design_edit_text_label)
        val designerLabel = getString(R.string.designer_edit_text_label)
        // The designer label is styled with the partial label marked by setSpan.
        editText.label = designerLabel.setSpan(
            arrayOf(partialDesignLabel)
        )
        // The hint reuses the label without its trailing partial part; for a label "A B" with
        // partial "B", the hint is built from "A ". If the label does not end with the partial
        // text, it is used whole.
        editText.hint = getString(
            R.string.document_number_hint,
            editText.label.toString().removeSuffix(partialDesignLabel)
        )
        editText.setHelpClickListener {
            HelpBottomSheetFragment().run {
                description = this@SignUpInformationFragment.getString(R.string.why_ask_abd_description)
                showDialog()
            }
        }
    }

    private fun getLayoutId(type: ProfileTypeEnum) =
        when (type) {
            // This one layout holds the profession picker and the single document field for every
            // profession.
            ProfileTypeEnum.PROFESSIONAL -> R.layout.partial_informations_architect
            else -> R.layout.partial_informations_shopkeeper
        }

    // A blank message means the field is valid; otherwise it is shown as the error.
    private fun setErrorOrSuccess(editText: SuvinilEditText, text: String) {
        when {
            // Setting succes with the blank value marks the field valid rather than erroneous.
            text.isBlank() -> editText.succes = text
            text.isNotBlank() -> editText.error = text
        }
    }

    private fun creatingObserversForShopKeeper() {
        addDocumentObserver()
        handleWithUserFlow(viewModel.cnpjStatus, requireView().etSignUpInformationCnpj)
        handleWithUserFlow(viewModel.cpfStatus, requireView().etSignUpInformationCpf)
        // Success of the whole-form check started from the CPF keyboard action clicks continue,
        // reusing onClickContinue.
        viewModel.validateShopkeeper.observeEvent(
            onFailure = {},
            onSuccess = { requireView().btnSignUpInformation.callOnClick() }
        )
    }

    private fun creatingObserversForProfessional() {
        addAbdObserver()
        addCauObserver()
        addCreaObserver()
        addRegistrationObserver()
        // Success of the whole-form check started from the document field's keyboard action clicks
        // continue.
        viewModel.validateProfessional.observeEvent(onFailure = {}, onSuccess = {
            requireView().btnSignUpInformation.callOnClick()
        })
    }

    private fun addDocumentObserver() {
        // The button shows a loading state while the document is being verified; only success
        // continues to navigation.
        viewModel.validateDocumentState.observeEvent(
            onLoading = { isLoading -> requireView().btnSignUpInformation.setLoading(isLoading) },
            onFailure = { error -> checkErrorInvalidField(error) },
            onSuccess = { handleWithContinue() }
        )
    }

    private fun checkErrorInvalidField(error: Throwable) {
        when {
            // Only an InvalidFieldException that asks for login gets the dialog; every other error
            // goes to the base handleErrors.
            error is InvalidFieldException && error.shouldLogin -> showNavigateToLoginDialog(error)
            else -> handleErrors(error)
        }
    }

    private fun showNavigateToLoginDialog(error: InvalidFieldException) {
        // An absent message becomes an empty string. On confirm, the back stack is popped to the
        // authentication home, which stays, before the login screen is pushed.
        requireContext().question(
            message = error.message ?: "",
            yes = getString(R.string.sign_in),
            no = getString(R.string.cancel),
            postive = {
                findNavController().popBackStack(R.id.homeAuthenticationFragment, false)
                findNavController().navigate(R.id.loginWithEmailFragment)
            }
        )
    }

    private fun addRegistrationObserver() {
        viewModel.validateRegistrationState.observeEvent(
            onLoading = { isLoading -> requireView().btnSignUpInformation.setLoading(isLoading) },
            onFailure = { error ->
                checkErrorInvalidField(error)
            }, onSuccess = {
                handleWithContinue()
            }
        )
    }

    private fun addCauObserver() {
        requireView().etInformationDocumentNumber.editText.text.toString()
        // The CAU, CREA and ABD observers behave the same: a failure disables continue and shows
        // the message, a success re-enables continue and shows the field as valid or with the
        // returned message.
        viewModel.cauStatus.observeEvent(
            onFailure = { error ->
                requireView().btnSignUpInformation.setEnabled(false)
                requireView().etInformationDocumentNumber.error = error.message ?: ""
            }, onSuccess = { value ->
                requireView().btnSignUpInformation.setEnabled(true)
                setErrorOrSuccess(requireView().etInformationDocumentNumber, value)
            }
        )
    }

    private fun addCreaObserver() {
        viewModel.creaStatus.observeEvent(
            onFailure = { error ->
                requireView().btnSignUpInformation.setEnabled(false)
                requireView().etInformationDocumentNumber.error = error.message ?: ""
            }, onSuccess = { value ->
                requireView().btnSignUpInformation.setEnabled(true)
                setErrorOrSuccess(
                    requireView().etInformationDocumentNumber,
                    value
                )
            }
        )
    }

    private fun addAbdObserver() {
        viewModel.abdStatus.observeEvent(
            onFailure = { error ->
                requireView().btnSignUpInformation.setEnabled(false)
                requireView().etInformationDocumentNumber.error = error.message ?: ""
            }, onSuccess = { value ->
                requireView().btnSignUpInformation.setEnabled(true)
                setErrorOrSuccess(
                    requireView().etInformationDocumentNumber,
                    value
                )
            }
        )
    }

    // This is shared by the CPF and CNPJ fields. The field spins while loading and onComplete
    // stops the spinner. An error disables continue and a success re-enables it.
    private fun handleWithUserFlow(
        statusLiveData: LiveData<ViewState<String>>,
        editText: SuvinilEditText
    ) {
        // Both fields toggle the same button, so the most recent status event from either field
        // decides whether continue is enabled.
        statusLiveData.observeEvent(
            onLoading = { editText.startLoading() },
            onFailure = { error ->
                requireView().btnSignUpInformation.setEnabled(false)
                editText.error = error.message ?: ""
            }, onSuccess = { value ->
                requireView().btnSignUpInformation.setEnabled(true)
                setErrorOrSuccess(editText, value)
            }, onComplete = { editText.stopLoading() }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model's state when the view goes away, before a new view can register
        // observers on it.
        viewModel.clearState()
    }
}
