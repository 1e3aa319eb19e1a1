/*
 * Drives the app's account screens in Robolectric the way a user would: each test opens
 * MainAuthenticationActivity, or an older screen, clicks and types through its navigation graph,
 * and checks the destination reached, the activity started next, the errors shown, or the state
 * left in PreferencesHelper and the backend's store. The private helpers build on one another:
 * openAuth starts the activity, openHome skips the tutorial, and openLogin, openChooseProfile and
 * openSignUpTerms go on from there. Every step runs the main looper through AppTest.waitUntil, so
 * posted work has run before the next check, and waitFor polls the nav controller until a
 * destination is current.
 */
package br.com.velsaro.suvinil

import android.content.ComponentName
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.ui.authentication.FirstTimeActivity
import br.com.velsaro.suvinil.ui.authentication.ForgotPasswordActivity
import br.com.velsaro.suvinil.ui.authentication.LoginActivity
import br.com.velsaro.suvinil.ui.authentication.RegisterActivity
import br.com.velsaro.suvinil.ui.authentication.RegisterChoiceActivity
import br.com.velsaro.suvinil.ui.authentication.TermsActivity
import br.com.velsaro.suvinil.ui.authentication.activitychoicetutorial.ChoiceTutorialActivity
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.textfield.TextInputLayout
import com.melrera.suvinil.uikit.widget.SuvinilEditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AccountTest : AppTest() {

    @Test
    fun firstRunTutorialLeadsToTheAuthHomeAndOnWithoutAccount() {
        val tutorial = Robolectric.buildActivity(ChoiceTutorialActivity::class.java).setup().get()
        tutorial.findViewById<View>(R.id.bt_skip_tutorial).performClick()

        assertTrue(koin<PreferencesHelper>().hasReadTutorialChoice())
        val next = shadowOf(tutorial).nextStartedActivity
        assertEquals(MainAuthenticationActivity::class.java.name, next.component?.className)

        // The intent the tutorial started is handed to the auth activity, so it opens with the
        // same extras.
        val auth = Robolectric.buildActivity(MainAuthenticationActivity::class.java, next).setup().get()
        // btn_next is tapped three times before the auth home is awaited; waitFor fails after
        // AppTest's timeout if that destination never becomes current.
        repeat(3) { auth.click(R.id.btn_next) }
        auth.waitFor(R.id.homeAuthenticationFragment)
        auth.click(R.id.btnWithoutRegistration)

        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
    }

    @Test
    fun logInWithEmailStoresTheUserAndOpensMain() {
        // The user is put straight into the backend store, so no sign-up screens are needed before
        // logging in.
        backend.store().addUser("Ana Lima", "login@example.com", "segredo123", "CONSUMER")
        val auth = openLogin()

        auth.type(R.id.edtLoginEmail, "login@example.com")
        auth.type(R.id.edtLoginPassword, "segredo123")
        auth.click(R.id.btnLogin)

        // peekNextStartedActivity leaves the intent queued, so the assertion below can still take
        // it with nextStartedActivity.
        waitUntil { shadowOf(auth).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        val user = koin<PreferencesHelper>().getUser()!!
        assertEquals("login@example.com", user.email)
        assertTrue(!user.token.isNullOrEmpty())
    }

    @Test
    fun signUpAsConsumerCreatesTheAccountAndOpensLogin() {
        val auth = openSignUpTerms("consumidor@example.com")
        auth.findViewById<android.widget.CompoundButton>(R.id.cbTerms).isChecked = true
        auth.click(R.id.btnTermsContinue)

        auth.waitFor(R.id.loginWithEmailFragment)
        // Only the backend shows the account was made: it holds a confirmation code for this
        // e-mail.
        assertTrue(backend.store().lastConfirmationCode("consumidor@example.com") != null)
    }

    @Test
    fun signUpAsProfessionalOrShopkeeperChecksTheirDocumentsFirst() {
        val professional = openChooseProfile()
        // Positions 1 and 3 of the profile list lead to the information screen that asks for
        // documents, unlike position 0, which goes straight to the sign-up form.
        professional.chooseProfile(1)
        professional.waitFor(R.id.signUpInformationFragment)
        // The profession is chosen by its label text, and select finds that label's position in
        // the spinner's adapter.
        professional.select(R.id.spInformationProfession, professional.getString(R.string.architect_label))
        professional.type(R.id.etInformationDocumentNumber, "A12345-6")
        professional.click(R.id.btnSignUpInformation)
        professional.waitFor(R.id.signUpFragment2)

        val shopkeeper = openChooseProfile()
        shopkeeper.chooseProfile(3)
        shopkeeper.waitFor(R.id.signUpInformationFragment)
        // Both documents are typed already formatted; the form must accept them to move on to the
        // sign-up form.
        shopkeeper.type(R.id.etSignUpInformationCnpj, "11.222.333/0001-81")
        shopkeeper.type(R.id.etSignUpInformationCpf, "529.982.247-25")
        shopkeeper.click(R.id.btnSignUpInformation)
        shopkeeper.waitFor(R.id.signUpFragment2)
    }

    @Test
    fun firstLoginOfANewAccountConfirmsItsEmailCode() {
        // register creates the account through the repository and leaves it unconfirmed, so this
        // login is sent to the code screen.
        register("nova@example.com")
        val auth = openLogin()
        auth.type(R.id.edtLoginEmail, "nova@example.com")
        auth.type(R.id.edtLoginPassword, "segredo123")
        auth.click(R.id.btnLogin)
        auth.waitFor(R.id.emailConfirmationCodeFragment)

        // The code is read from the backend store, which keeps the last one sent for each e-mail.
        auth.typeCode(backend.store().lastConfirmationCode("nova@example.com"))
        auth.click(R.id.btnEmailConfirmation)
        // The success dialog must be showing before its OK is pressed, or pressOkOnDialogs would
        // find nothing to close.
        waitUntil { dialogText().contains(auth.getString(R.string.confirm_email_success)) }
        pressOkOnDialogs()

        auth.waitFor(R.id.homeAuthenticationFragment)
        // A direct login through the repository now succeeds, which shows the account is
        // confirmed.
        assertTrue(runBlocking { koin<AuthRepository>().doLogin("nova@example.com", "segredo123") } is ResultRequest.Success)
    }

    @Test
    fun forgotPasswordSetsANewPasswordWithTheEmailedCodeThatLogsIn() {
        backend.store().addUser("Ana Lima", "esqueci@example.com", "segredo123", "CONSUMER")
        val auth = openLogin()
        auth.click(R.id.txtLoginForgotPassword)
        auth.waitFor(R.id.forgotPasswordFragment)
        auth.type(R.id.etForgotPasswordEmail, "esqueci@example.com")
        auth.click(R.id.btnForgotPasswordReceiveCode)
        waitUntil { dialogText().contains(auth.getString(R.string.reset_pass_success)) }
        pressOkOnDialogs()
        auth.waitFor(R.id.emailConfirmationCodeFragment)

        // The store keeps recovery codes apart from confirmation codes, so the recovery one is
        // read here.
        auth.typeCode(backend.store().lastRecoveryCode("esqueci@example.com"))
        auth.click(R.id.btnEmailConfirmation)
        auth.waitFor(R.id.forgotPasswordNewPasswordFragment)
        auth.type(R.id.etNewPassword, "novaSenha456")
        auth.click(R.id.btnNewPasswordSave)
        waitUntil { dialogText().contains(auth.getString(R.string.new_password_success)) }
        pressOkOnDialogs()

        // The login screen it returns to logs in from its own button.
        auth.waitFor(R.id.loginWithEmailFragment)
        auth.type(R.id.edtLoginEmail, "esqueci@example.com")
        auth.type(R.id.edtLoginPassword, "novaSenha456")
        // tapShown fails if the button isn't visible, so this also checks that the login screen
        // returned to shows it.
        tapShown(auth.findViewById(R.id.btnLogin))

        waitUntil { shadowOf(auth).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        assertEquals("esqueci@example.com", koin<PreferencesHelper>().getUser()!!.email)
    }

    @Test
    fun termsLinkShowsTheTermsDocument() {
        val auth = openSignUpTerms("leitor@example.com")
        // Calling onClick of the first ClickableSpan in the checkbox text does what a tap on its
        // link does; first() fails if the text has no link.
        val text = auth.findViewById<TextView>(R.id.tvCheckboxText)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)

        auth.waitFor(R.id.pdfViewerFragment)
        val pdf = auth.findViewById<PDFView>(R.id.pvPdf)
        // The viewer loads asynchronously; two pages is the count the test expects of the terms
        // document.
        waitUntil { pdf.pageCount == 2 }
        assertEquals(View.GONE, auth.findViewById<View>(R.id.progress).visibility)
    }

    @Test
    fun olderAccountScreensOpenByTheirIntents() {
        // Each intent names its activity in its component, which is how the loop below finds the
        // class to build.
        val intents = listOf(
            FirstTimeActivity.newIntent(), LoginActivity.newIntent(), RegisterActivity.newIntent(),
            RegisterChoiceActivity.newIntent(), ForgotPasswordActivity.newIntent(),
            TermsActivity.newIntentTerms(), TermsActivity.newIntentPrivacy()
        )
        intents.forEach { intent ->
            val component = intent.component!!
            val activity = Robolectric.buildActivity(Class.forName(component.className) as Class<android.app.Activity>, intent).setup().get()
            assertFalse(component.className, activity.isFinishing)
            // A content view with children shows the screen inflated its layout.
            assertTrue(component.className, (activity.findViewById<ViewGroup>(android.R.id.content)).childCount > 0)
            // getActivityInfo throws NameNotFoundException if the activity isn't declared in the
            // manifest, so this call alone asserts that it is.
            activity.packageManager.getActivityInfo(ComponentName(activity, component.className), 0)
            // The terms activities must also have loaded at least one page of their PDF by the end
            // of setup.
            if (activity is TermsActivity) assertTrue(activity.findViewById<PDFView>(R.id.terms_pdf).pageCount > 0)
        }
    }

    @Test
    fun fieldChecksAndAWrongCodeShowTheirErrors() {
        val login = openLogin()
        login.type(R.id.edtLoginEmail, "ana@")
        assertEquals(login.getString(R.string.error_email), login.errorOf(R.id.edtLoginEmail))
        login.type(R.id.edtLoginEmail, "")
        assertEquals(login.getString(R.string.error_email), login.errorOf(R.id.edtLoginEmail))

        val signUp = openChooseProfile()
        signUp.chooseProfile(0)
        signUp.waitFor(R.id.signUpFragment2)
        signUp.type(R.id.signUpPasswordEditText, "12a")
        assertEquals(signUp.getString(R.string.password_invalid_error), signUp.errorOf(R.id.signUpPasswordEditText))

        // The older register screen's fields are filled by setting their texts, with a
        // confirmation that differs from the password.
        val register = Robolectric.buildActivity(RegisterActivity::class.java, RegisterActivity.newIntent()).setup().get()
        listOf(R.id.edt_name to "Ana Lima", R.id.edt_email to "antiga@example.com", R.id.edt_pass to "segredo123",
            R.id.edt_pass_confirm to "segredo321").forEach { (id, text) -> register.findViewById<TextView>(id).text = text }
        // The toolbar item submits the form, which finds the mismatch and puts the error on the
        // confirmation layout.
        register.click(R.id.ic_toolbar_item)
        assertEquals(register.getString(R.string.error_pass_diverge),
            register.findViewById<TextInputLayout>(R.id.il_pass_confirm).error.toString())

        register("codigo@example.com")
        // The confirmation-code URI string has {userEmail} and {isRecovery} placeholders, filled
        // here to open the code screen for this account.
        val code = openAuth(login.getString(R.string.uri_confirm_code)
            .replace("{userEmail}", "codigo@example.com").replace("{isRecovery}", "false"))
        code.waitFor(R.id.emailConfirmationCodeFragment)
        // The typed code must be wrong: 0000, unless the real code is 0000, in which case 1111.
        code.typeCode(if (backend.store().lastConfirmationCode("codigo@example.com") == "0000") "1111" else "0000")
        code.click(R.id.btnEmailConfirmation)
        // The wrong code is answered by a dialog showing this text.
        waitUntil { dialogText().contains("Código inválido.") }
    }

    // ---- the user's part ----

    private fun openAuth(uri: String = ""): MainAuthenticationActivity =
        Robolectric.buildActivity(MainAuthenticationActivity::class.java, MainAuthenticationActivity.newIntent(uri)).setup().get()

    /** Opens the authentication screens and skips their tutorial, to the auth home. */
    private fun openHome(): MainAuthenticationActivity = openAuth().apply {
        click(R.id.btn_skip)
        waitFor(R.id.homeAuthenticationFragment)
    }

    private fun openLogin(): MainAuthenticationActivity = openHome().apply {
        click(R.id.btnSingIn)
        waitFor(R.id.loginWithEmailFragment)
    }

    private fun openChooseProfile(): MainAuthenticationActivity = openHome().apply {
        click(R.id.btnRegister)
        waitFor(R.id.chooseProfileFragment2)
    }

    /** Signs a consumer up through the screens as far as the terms screen. */
    private fun openSignUpTerms(email: String): MainAuthenticationActivity = openChooseProfile().apply {
        // Position 0 is the consumer profile, which goes straight to the sign-up form.
        chooseProfile(0)
        waitFor(R.id.signUpFragment2)
        type(R.id.signUpNameEditText, "Ana Lima")
        type(R.id.signUpEmailEditText, email)
        type(R.id.signUpBirthDateEditText, "01/02/1990")
        type(R.id.signUpPasswordEditText, "segredo123")
        click(R.id.signUpButton)
        waitFor(R.id.termsFragment)
    }

    /** Creates an account still waiting for its e-mail code, as the sign-up screens do. */
    private fun register(email: String) {
        val user = UserData(name = "Ana Lima", email = email, password = "segredo123", account_type = "CONSUMER")
        check(runBlocking { koin<AuthRepository>().doUserRegister(user) } is ResultRequest.Success)
    }

    /**
     * Polls until the nav host's current destination has this id.
     */
    private fun MainAuthenticationActivity.waitFor(destination: Int) = waitUntil {
        findNavController(R.id.authenticationNavHost).currentDestination?.id == destination
    }

    private fun android.app.Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // waitUntil { true } idles the main looper once and returns, so the click's posted work
        // has run before the next step.
        waitUntil { true }
    }

    private fun android.app.Activity.type(id: Int, text: String) {
        // Text goes into the EditText inside SuvinilEditText, so its watchers and checks run as
        // they would for typing.
        findViewById<SuvinilEditText>(id).editText.setText(text)
        waitUntil { true }
    }

    private fun android.app.Activity.errorOf(id: Int): String = findViewById<SuvinilEditText>(id).error.toString()

    private fun MainAuthenticationActivity.chooseProfile(position: Int) {
        val list = findViewById<RecyclerView>(R.id.rvChooseProfile)
        // Scrolling first makes the list create a holder for a row off screen; the loop waits
        // until that holder exists before tapping its row.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { true }
    }

    private fun MainAuthenticationActivity.select(id: Int, item: String) {
        // The id names a view holding the Spinner, which is found among its descendants.
        val spinner = findViewById<View>(id).descendants().filterIsInstance<Spinner>().first()
        // first throws if no item's text equals item, which fails the test when nothing matches.
        val position = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == item }
        spinner.setSelection(position)
        waitUntil { true }
    }

    private fun MainAuthenticationActivity.typeCode(code: String?) {
        // Each of the four code fields gets one character: for code 4821, setFirst gets 4 and
        // setFourth gets 1; a null or shorter code throws.
        listOf(R.id.setFirst, R.id.setSecond, R.id.setThird, R.id.setFourth).forEachIndexed { i, id ->
            type(id, code!![i].toString())
        }
    }

    /**
     * Lists the view itself first, then each child's subtree in order.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    private fun View.texts(): List<String> = descendants().filterIsInstance<TextView>().map { it.text.toString() }

    /** The texts of the app's last dialog that is showing. */
    private fun dialogText(): List<String> =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView?.texts() ?: emptyList()
}
