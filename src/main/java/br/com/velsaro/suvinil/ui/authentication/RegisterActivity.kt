/*
 * Collects sign-up details for the profile type passed in the launching intent, shows only the
 * inputs that type uses, and sends them to RegisterViewModel. Every text field's change listener
 * re-checks whether the required fields are filled and enables or disables the toolbar checkmark.
 * Tapping the checkmark runs full format validation, flags every failing input layout, and only
 * when all checks pass builds a UserData and calls register. Results come back through
 * observeEvents: the register state drives the progress bar and the success path, and the validate
 * state shows a dialog that leads to login. A static callback set by newIntent is handed off and
 * cleared on back press.
 */
package br.com.velsaro.suvinil.ui.authentication

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.presentation.login.RegisterViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.EXTRA_PROFILE_TYPE_INT
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_CLERK
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_CONSUMER
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_ENGINEER
import br.com.velsaro.suvinil.utils.PROFILE_TYPE_PAINTER
import br.com.velsaro.suvinil.utils.extensions.afterTextChanged
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.isFilled
import br.com.velsaro.suvinil.utils.extensions.isValidCnpj
import br.com.velsaro.suvinil.utils.extensions.isValidCpf
import br.com.velsaro.suvinil.utils.extensions.isValidEmail
import br.com.velsaro.suvinil.utils.extensions.isValidName
import br.com.velsaro.suvinil.utils.extensions.isValidPassword
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.messageWithTitle
import br.com.velsaro.suvinil.utils.extensions.setMaxLength
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.formatter.TextMask
import br.com.velsaro.suvinil.utils.helpers.showPassword
import kotlinx.android.synthetic.main.activity_register.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterActivity : BaseActivity() {

    // region Private Variables

    private val mPreferencesHelper: PreferencesHelper by inject()

    // 1: painter, 2: consumer, 3: salesman (clerk), 4: engineer
    private val mProfileType by lazy { intent.getIntExtra(EXTRA_PROFILE_TYPE_INT, PROFILE_TYPE_CONSUMER) }

    /**
     * Resolved through Koin's viewModel delegate; its two states are observed in observeEvents,
     * and register is called only from validateToLogin once every check passes.
     */
    private val registerViewModel: RegisterViewModel by viewModel()

    // region Public Methods

    private fun onValidationNeeded() {
        // Shown when the validate state reports success; the dialog listener opens LoginActivity
        // through newIntentValidation instead of entering the app.
        messageWithTitle(
                title = getString(R.string.almost_done),
                message = getString(R.string.validate_account_email),
                listener = { startActivity(LoginActivity.newIntentValidation()) }
        )
    }

    fun onSuccess() {
        // On a first app access the user goes to MainActivity through the reset intent; otherwise
        // setResultOk(true) reports success to the caller.
        if (mPreferencesHelper.isFirstAppAccess()) {
            startActivity(MainActivity.resetIntentLoginSkip())
        } else {
            setResultOk(true)
        }
    }

    fun showMessage(message: String) = message(message)

    fun showLoading(show: Boolean) {
        // INVISIBLE rather than GONE keeps the progress view's space in the layout, so
        // neighbouring views don't shift when it toggles.
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    // endregion

    // region Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before configureToolbar and configureViews, which reach views from the inflated
        // activity_register layout.
        setContentView(R.layout.activity_register)
        configureToolbar()
        configureViews()
    }

    // endregion

    // region Private Methods

    fun configureToolbar() {

        //Toolbar Title
        tv_toolbar_title.text = resources.getString(R.string.title_register_activity)

        ic_toolbar_item.visibility = View.VISIBLE
        ic_toolbar_item.setImageResource(R.drawable.ic_checkmark)

        bt_back.setOnClickListener {
            onBackPressed()
        }

        ic_toolbar_item.setOnClickListener {
            // Validation runs before the keyboard closes; registration itself happens
            // asynchronously in the view model.
            validateToLogin()
            edt_name.apply {
                closeKeyboard()
            }
        }

        // The checkmark starts disabled and is only re-enabled by validateAndUnlockAction once
        // every field required for the profile type is filled.
        ic_toolbar_item.enable(false)

    }

    private fun configureViews() {

        // resources.getFont needs API 26, so older devices load the same font from the assets
        // folder.
        val mTypeface = if (Build.VERSION.SDK_INT >= 26) {
            resources.getFont(R.font.suvinilsans_book)
        } else {
            Typeface.createFromAsset(assets, "fonts/suvinilsans_book.ttf")
        }

        cb_arch.typeface = mTypeface
        cb_designer.typeface = mTypeface
        cb_engineer.typeface = mTypeface

        edt_cau.apply {
            // 9 is the limit bt_arch applies, and cb_arch is the box preselected below, so the
            // initial state matches the architect choice.
            setMaxLength(9)
        }

        // The three buttons act as a radio group: each checks its own box, unchecks the other two,
        // clears the registration number so a value typed for one profession isn't carried to
        // another, resets the max length and relabels the field.
        bt_arch.setOnClickListener {
            edt_name.apply {
                closeKeyboard()
            }
            cb_arch.isChecked = true
            cb_designer.isChecked = false
            cb_engineer.isChecked = false
            edt_cau.apply {
                this.text.clear()
                setMaxLength(9)
            }
            tv_checkbox_user_type.text = string(R.string.tv_arch_cau)
        }

        bt_designer.setOnClickListener {
            edt_name.apply {
                closeKeyboard()
            }
            cb_arch.isChecked = false
            cb_designer.isChecked = true
            cb_engineer.isChecked = false
            edt_cau.apply {
                this.text.clear()
                setMaxLength(9)
            }
            tv_checkbox_user_type.text = string(R.string.tv_designer_abd)
        }

        bt_engineer.setOnClickListener {
            edt_name.apply {
                closeKeyboard()
            }
            cb_arch.isChecked = false
            cb_designer.isChecked = false
            cb_engineer.isChecked = true
            edt_cau.apply {
                this.text.clear()
                // Engineer numbers allow 11 characters instead of 9; switching back to architect
                // or designer lowers the limit again after the text is cleared.
                setMaxLength(11)
            }
            tv_checkbox_user_type.text = string(R.string.tv_engineer_crea)
        }

        setupTermsAndPrivacyLinks()

        edt_name.apply {
            afterTextChanged { validateAndUnlockAction(il_name) }
        }

        edt_email.apply {
            afterTextChanged { validateAndUnlockAction(il_email) }
        }

        // Consumer, painter and clerk hide the professional block and never attach a listener to
        // edt_cau, so its text never affects the checkmark for them.
        if (mProfileType == PROFILE_TYPE_CONSUMER
                || mProfileType == PROFILE_TYPE_PAINTER
                || mProfileType == PROFILE_TYPE_CLERK) {
            layout_register_arch.visibility = View.GONE
        } else {
            edt_cau.apply {
                afterTextChanged { validateAndUnlockAction(il_cau) }
            }
            // Preselects architect so one box is always checked and the account_type override in
            // validateToLogin applies even if the user never taps a button.
            cb_arch.isChecked = true
        }

        if (mProfileType == PROFILE_TYPE_CLERK) {
            layout_register_salesman.visible()

            val cpf_mask = "###.###.###-##"
            val cnpj_mask = "##.###.###/####-##"
            // CPF uses the 11-digit pattern and CNPJ the 14-digit one; each mask watcher formats
            // its own field as the user types.
            var cpf_cnpj_watcher = TextMask.getWatcher(cpf_mask, edt_salesman_cpf, true)
            var cpf_cnpj_watcher2 = TextMask.getWatcher(cnpj_mask, edt_salesman_cnpj, true)
            edt_salesman_cpf.addTextChangedListener(cpf_cnpj_watcher)
            edt_salesman_cnpj.addTextChangedListener(cpf_cnpj_watcher2)

            // Both the mask watcher and the validation listener are attached, so each edit is
            // formatted and also re-checks the checkmark.
            edt_salesman_cpf.apply {
                afterTextChanged { validateAndUnlockAction(il_salesman_cpf) }
            }

            edt_salesman_cnpj.apply {
                afterTextChanged { validateAndUnlockAction(il_salesman_cnpj) }
            }
        } else {
            layout_register_salesman.gone()
        }

        edt_pass.apply {
            afterTextChanged { validateAndUnlockAction(il_pass) }
        }
        edt_pass_confirm.apply {
            afterTextChanged { validateAndUnlockAction(il_pass_confirm) }
        }

        btn_pass.apply {
            // Each toggle button is tied to its own field, so the two password inputs are revealed
            // independently.
            setOnClickListener { showPassword(baseContext, btn_pass, edt_pass) }
        }

        btn_pass_confirm.apply {
            setOnClickListener { showPassword(baseContext, btn_pass_confirm, edt_pass_confirm) }
        }

        // Runs last; texts are set once here, and later code mostly toggles isErrorEnabled, except
        // the two password layouts, whose text validatePasswords may replace.
        configureErrorMessages()
    }

    private fun setupTermsAndPrivacyLinks() {
        tv_terms.apply {
            // Segment 1 is drawn bold; in the click handler segments 0 and 1 open terms, 3 opens
            // privacy, and a tap on segment 2 does nothing. Spaces are appended to the first three
            // pieces so words don't run together when joined.
            val mSpanSetup = CustomSpanSetup().apply {
                boldPositions = arrayListOf(1)
            }

            setCustomFontAndColor(mSpanSetup,
                    { i ->
                        when (i) {
                            0, 1 -> {
                                startActivity(TermsActivity.newIntentTerms())
                            }

                            3 -> {
                                startActivity(TermsActivity.newIntentPrivacy())
                            }
                        }

                    }
                    , (resources.getString(R.string.tv_terms_1) + " "), (resources.getString(R.string.tv_terms_2) + " "), (resources.getString(R.string.tv_terms_3) + " "), resources.getString(R.string.tv_terms_4))
        }
    }

    private fun configureErrorMessages() {

        il_name.error = resources.getString(R.string.error_name)
        il_email.error = resources.getString(R.string.error_email)
        il_cau.error = resources.getString(R.string.error_cau)
        il_salesman_cpf.error = resources.getString(R.string.error_cpf)
        il_salesman_cnpj.error = resources.getString(R.string.error_cnpj)
        il_pass.error = resources.getString(R.string.error_pass)
        il_pass_confirm.error = resources.getString(R.string.error_pass)
    }

    private fun validateAndUnlockAction(il: CustomInputLayout) {
        // Clears only the error of the field that just changed, so other fields keep any error
        // from the last validateToLogin run.
        il.isErrorEnabled = false

        // Only emptiness is checked here; formats (email, CPF, CNPJ, password rules) wait for the
        // checkmark tap. Any profile value not matched by the first two branches falls to else and
        // needs edt_cau.
        when (mProfileType) {
            PROFILE_TYPE_CONSUMER, PROFILE_TYPE_PAINTER -> {
                ic_toolbar_item.enable(
                    edt_name.isFilled() &&
                    edt_email.isFilled() &&
                    edt_pass.isFilled() &&
                    edt_pass_confirm.isFilled()
                )
            }
            // The branch for the literal value 3 requires CPF and CNPJ in addition to name, email
            // and both passwords.
            3 -> {
                ic_toolbar_item.enable(
                    edt_name.isFilled() &&
                    edt_email.isFilled() &&
                    edt_salesman_cpf.isFilled() &&
                    edt_salesman_cnpj.isFilled() &&
                    edt_pass.isFilled() &&
                    edt_pass_confirm.isFilled()
                )
            }
            else -> {
                ic_toolbar_item.enable(
                    edt_name.isFilled() &&
                    edt_email.isFilled() &&
                    edt_cau.isFilled() &&
                    edt_pass.isFilled() &&
                    edt_pass_confirm.isFilled()
                )
            }
        }

    }

    private fun validateToLogin() {

        // valid collects every failure instead of stopping at the first, so all invalid fields
        // show their error at once.
        var valid = true
        il_name.isErrorEnabled = false
        il_email.isErrorEnabled = false
        il_cau.isErrorEnabled = false
        il_salesman_cpf.isErrorEnabled = false
        il_pass.isErrorEnabled = false
        il_pass_confirm.isErrorEnabled = false

        if (edt_name.run {
                    !isValidName()
                }) {
            valid = false
            il_name.isErrorEnabled = true
        }

        if (edt_email.run {
                    !isValidEmail()
                }) {
            valid = false
            il_email.isErrorEnabled = true
        }

        // The registration number is only required to be filled, not checked for format, for the
        // same profiles that show layout_register_arch.
        if (mProfileType != PROFILE_TYPE_CONSUMER && mProfileType != PROFILE_TYPE_PAINTER && mProfileType != PROFILE_TYPE_CLERK) {
            if (edt_cau.run {
                        !isFilled()
                    }) {
                valid = false
                il_cau.isErrorEnabled = true
            }
        }

        if (mProfileType == PROFILE_TYPE_CLERK) {
            if (edt_salesman_cpf.run {
                        !isValidCpf()
                    }) {
                valid = false
                il_salesman_cpf.isErrorEnabled = true
            }
            if (edt_salesman_cnpj.run {
                        !isValidCnpj()
                    }) {
                valid = false
                il_salesman_cnpj.isErrorEnabled = true
            }
        }

        // Passwords are checked after the other fields, and both results must be true before
        // anything is sent.
        val isPasswordValid =
                validatePasswords(edt_pass, edt_pass_confirm)

        if (isPasswordValid && valid) {

            // Example: an engineer profile with cb_designer checked sends "DESIGNER", because the
            // checkbox block below overrides the mapping from mProfileType; unknown profile values
            // map to "CONSUMER".
            registerViewModel.register(UserData().apply {
                name = edt_name.text.toString()
                email = edt_email.text.toString().trim()
                password = edt_pass.text.toString()

                account_type = when (mProfileType) {
                    PROFILE_TYPE_PAINTER -> "PAINTER"
                    PROFILE_TYPE_CONSUMER -> "CONSUMER"
                    PROFILE_TYPE_CLERK -> "CLERK"
                    PROFILE_TYPE_ENGINEER -> "ENGINEER"
                    else -> "CONSUMER"
                }

                // For consumer, painter and clerk no box is ever checked, since their block is
                // hidden and cb_arch isn't preselected, so the profile mapping above stands.
                if (cb_arch.isChecked) {
                    account_type = "ARCHITECT"
                } else if (cb_designer.isChecked) {
                    account_type = "DESIGNER"
                } else if (cb_engineer.isChecked) {
                    account_type = "ENGINEER"
                }

                // Clerk also passes this guard, but nothing fills its hidden edt_cau, so
                // cau_registration stays unset unless text is present.
                if (mProfileType != PROFILE_TYPE_CONSUMER && mProfileType != PROFILE_TYPE_PAINTER) {
                    if (edt_cau.text.isNotEmpty()) {
                        cau_registration = edt_cau.text.toString()
                    }
                }

                if (mProfileType == PROFILE_TYPE_CLERK) {
                    // Sent exactly as the field text, after whatever formatting the mask watchers
                    // applied.
                    cpf = edt_salesman_cpf.text.toString()
                    cnpj = edt_salesman_cnpj.text.toString()
                }

            })

        }

    }

    override fun onBackPressed() {
        // super.onBackPressed runs first; the static listener is then copied and cleared before
        // invoking, so it fires at most once per newIntent.
        super.onBackPressed()
        val listener = mListenerResult
        mListenerResult = null
        listener?.invoke(activityResultDelegate)
    }

    // endregion

    // region Auxiliary Methods

    private fun validatePasswords(
            password: EditText,
            passwordConfirmation: EditText
    ): Boolean {

        // Each field is checked on its own; the first failing condition in each when sets its
        // message.
        var isPasswordValid = false
        var isConfirmValid = false

        var passError: String? = null
        var errorConfirm: String? = null

        when {
            password.isFilled().not() -> passError = resources.getString(R.string.error_pass)
            password.isValidPassword().not() -> passError = resources.getString(R.string.error_pass)
            else -> isPasswordValid = true
        }

        when {
            passwordConfirmation.isFilled().not() -> errorConfirm = resources.getString(R.string.error_pass)
            passwordConfirmation.isValidPassword().not() -> errorConfirm = resources.getString(R.string.error_pass)
            // A mismatch is reported only when the confirmation is filled and passes
            // isValidPassword; an empty confirmation shows error_pass, not error_pass_diverge.
            password.text.toString() != passwordConfirmation.text.toString() -> {
                errorConfirm = resources.getString(R.string.error_pass_diverge)
            }
            else -> isConfirmValid = true
        }

        // Layouts are only switched on here for failing fields; clearing earlier errors is left to
        // validateToLogin, which does it first.
        if (!TextUtils.isEmpty(passError)) {
            il_pass.error = passError
            il_pass.isErrorEnabled = true
        }
        if (!TextUtils.isEmpty(errorConfirm)) {
            il_pass_confirm.error = errorConfirm
            il_pass_confirm.isErrorEnabled = true
        }

        return isPasswordValid && isConfirmValid
    }

    // endregion

    // region Observe Events

    override fun observeEvents() {
        // Overrides a BaseActivity hook; this class never calls it directly.
        observeRegisterState()
        observeValidateState()
    }

    private fun observeValidateState() {
        // Only a success handler is passed for the validate state.
        observeEvent(registerViewModel.getValidateState(),
                onSuccess = { onValidationNeeded() })
    }

    private fun observeRegisterState() {
        // Loading toggles the progress bar through showLoading and success goes to onSuccess; no
        // other handlers are passed here.
        observeEvent(registerViewModel.getRegisterState(),
                onLoading = ::showLoading,
                onSuccess = { onSuccess() })
    }

    // endregion

    // region Companion Object

    companion object {
        /**
         * Static, so it outlives any activity instance; each newIntent call overwrites it, with
         * null when no listener is given, and onBackPressed consumes it.
         */
        var mListenerResult: ((Boolean) -> Unit)? = null

        fun newIntent(profileType: Int = PROFILE_TYPE_CONSUMER,
                      listenerResult: ((Boolean) -> Unit)? = null): Intent {
            // Built from the application instance, so callers need no Context; only the profile
            // type goes into the extras, while the callback is stored in mListenerResult.
            return Intent(SuvinilApplication.instance,
                    RegisterActivity::class.java
            ).apply {
                putExtra(EXTRA_PROFILE_TYPE_INT, profileType)
            }.also {
                mListenerResult = listenerResult
            }
        }
    }

    // endregion

}
