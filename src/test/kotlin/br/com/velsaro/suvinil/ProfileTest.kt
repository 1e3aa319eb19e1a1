/*
 * Drives the app's Profile tab and the screens it opens under Robolectric, either as a guest or as
 * a newly created user of a given account type: my data, password change, favourite colours and
 * products, the painting guide and budgets. Each test creates a user on the backend and logs in
 * through AuthRepository. It opens each screen by building the activity that the last started
 * intent names. It then checks views, dialog titles, and what the repositories or
 * PreferencesHelper hold afterwards. The main looper's clock is advanced by hand so that delayed
 * work runs.
 */
package br.com.velsaro.suvinil

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.ui.customviews.CustomSearchView
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.new_register.URI_DEEP_LINK
import br.com.velsaro.suvinil.ui.tabBudgets.BudgetDetailsActivity
import br.com.velsaro.suvinil.ui.tabBudgets.BudgetElementsListActivity
import br.com.velsaro.suvinil.ui.tabBudgets.BudgetsFilterActivity
import br.com.velsaro.suvinil.ui.tabBudgets.NewBudgetActivity
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import org.robolectric.android.controller.ActivityController
import br.com.velsaro.suvinil.ui.tabProfile.UserDataActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

class ProfileTest : AppTest() {

    companion object {
        private var signedUp = 0
    }

    // ---- the guest's Profile tab ----

    @Test
    fun guestSeesTheLoginCardAndOpensLoginFromIt() {
        // The tab left before its delayed setup has run.
        val first = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
        val tabs = first.findViewById<TabLayout>(R.id.tabLayout)
        tapShown(tabs.getTabAt(tabs.tabCount - 1)!!.view)
        tapShown(tabs.getTabAt(0)!!.view)
        // Advancing 400 ms lets the pending setup run on that first screen before a second main
        // screen is opened for the checks.
        idle(400)

        val profile = openProfile()
        // With no user signed in, every user card must be hidden. The resource entry name is the
        // assertion message, so a failure names the card.
        listOf(R.id.bt_1_profile, R.id.bt_2_profile, R.id.bt_3_profile, R.id.bt_4_profile, R.id.bt_6_profile, R.id.bt_7_profile, R.id.bt_sac_profile)
            .forEach { assertFalse(profile.resources.getResourceEntryName(it), profile.findViewById<View>(it).isShown) }

        profile.tapCard(R.id.btnLogin)
        val login = nextStarted()
        // The login card is expected to start the authentication screen with the login deep-link
        // URI as its extra.
        assertEquals(MainAuthenticationActivity::class.java.name, login.component?.className)
        assertEquals(profile.getString(R.string.uri_login), login.getStringExtra(URI_DEEP_LINK))
    }

    // ---- my data, edit, support e-mail ----

    @Test
    fun myDataShowsTheUserAndSavesTheEditedName() {
        val email = signIn("CONSUMER")
        val profile = openProfile()
        // A consumer gets no budgets card; the painter tests open their budgets through this same
        // card.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.bt_6_profile).visibility)

        // The support card is expected to start a mailto SENDTO intent.
        profile.tapCard(R.id.bt_sac_profile)
        val mail = nextStarted()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)

        profile.tapCard(R.id.bt_1_profile)
        val userData = start<UserDataActivity>(nextStarted())
        val name = userData.findViewById<EditText>(R.id.edt_name)
        // signIn gives every user the same name, so this is the name the screen must load.
        waitUntil { name.text.toString() == "Ana Lima" }
        assertEquals(email, userData.findViewById<EditText>(R.id.edt_email).text.toString())

        // The toolbar item is pressed twice: the first press is expected to make the fields
        // editable and the second to save what was typed.
        userData.findViewById<View>(R.id.ic_toolbar_item).performClick()
        name.setText("Ana Souza")
        userData.findViewById<View>(R.id.ic_toolbar_item).performClick()

        // Saving is complete once the new name reaches the stored user and the name field is
        // disabled again.
        waitUntil { koin<PreferencesHelper>().getUser()?.name == "Ana Souza" && !name.isEnabled }

        // Editing left by back: a consumer still sees no CPF field.
        userData.findViewById<View>(R.id.ic_toolbar_item).performClick()
        // Back is expected to leave edit mode without closing the screen, so the name stays shown
        // but disabled.
        tapShown(userData.findViewById(R.id.bt_back))
        assertTrue(name.isShown && !name.isEnabled)
        assertFalse(userData.findViewById<View>(R.id.layout_cpf).isShown)
    }

    @Test
    fun myDataShowsTheFieldsOfEachProfileType() {
        // Each call signs in a new user of that type and opens a fresh screen, so the four checks
        // do not share state.
        val consumer = userDataOf("CONSUMER")
        assertEquals(View.GONE, consumer.findViewById<View>(R.id.layout_cau).visibility)
        assertEquals(View.GONE, consumer.findViewById<View>(R.id.layout_cpf).visibility)

        // The CPF is sent to the server before the screen opens. The field is expected to show the
        // 11 digits formatted with dots and a dash.
        val shopkeeper = userDataOf("SHOPKEEPER") { cpf = "52998224725" }
        assertEquals(View.VISIBLE, shopkeeper.findViewById<View>(R.id.layout_cpf).visibility)
        assertEquals("529.982.247-25", shopkeeper.findViewById<EditText>(R.id.edt_cpf).text.toString())
        assertEquals(View.GONE, shopkeeper.findViewById<View>(R.id.layout_cau).visibility)

        val architect = userDataOf("ARCHITECT") { cau = "A12345" }
        assertEquals(View.VISIBLE, architect.findViewById<View>(R.id.layout_cau).visibility)
        // Architects and engineers share one label view. It must read the CAU string for an
        // architect and the CREA string for an engineer.
        assertEquals(architect.getString(R.string.tv_cau_user_data), architect.findViewById<TextView>(R.id.edt_cau_label).text.toString())
        assertEquals("A12345", architect.findViewById<EditText>(R.id.edt_cau).text.toString())

        val engineer = userDataOf("ENGINEER")
        assertEquals(engineer.getString(R.string.tv_crea_user_data), engineer.findViewById<TextView>(R.id.edt_cau_label).text.toString())
        assertEquals(View.GONE, engineer.findViewById<View>(R.id.layout_cpf).visibility)
    }

    @Test
    fun myDataRefusesAnInvalidEmailAndReportsAServerRefusal() {
        // The first user's e-mail is kept for reuse. The second signIn makes another user current,
        // and userDataOf(null) opens that user's data.
        val taken = signIn("CONSUMER")
        signIn("CONSUMER")
        val userData = userDataOf(null)
        val email = userData.findViewById<EditText>(R.id.edt_email)

        userData.findViewById<View>(R.id.ic_toolbar_item).performClick()
        // An address without an @ must be refused by the screen itself with the error_email dialog
        // title.
        email.setText("sem-arroba")
        userData.findViewById<View>(R.id.ic_toolbar_item).performClick()
        waitUntil { dialogTitles().contains(userData.getString(R.string.error_email)) }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        // Reusing the first user's e-mail passes the format check but is refused with a literal
        // message. The stored user must keep its old e-mail.
        email.setText(taken)
        userData.findViewById<View>(R.id.ic_toolbar_item).performClick()
        waitUntil { dialogTitles().contains("E-mail já cadastrado.") && !email.isEnabled }
        assertTrue(koin<PreferencesHelper>().getUser()?.email != taken)
    }

    @Test
    fun logoutClearsTheStoredUserAndOpensAuthentication() {
        signIn("CONSUMER")
        val userData = userDataOf(null)

        // Logging out asks for confirmation, which pressOkOnDialogs answers. The test then expects
        // the authentication screen and no stored login.
        userData.findViewById<View>(R.id.layout_logout).performClick()
        pressOkOnDialogs()

        // The wait only peeks at the intent, so nextStarted can still read it afterwards.
        waitUntil { shadowOf(userData).peekNextStartedActivity() != null }
        assertEquals(MainAuthenticationActivity::class.java.name, nextStarted().component?.className)
        assertNull(koin<PreferencesHelper>().getUser())
        assertFalse(koin<PreferencesHelper>().isLogged())
    }

    // ---- change password ----

    @Test
    fun changePasswordFromMyData() {
        val email = signIn("CONSUMER")
        val userData = userDataOf(null)
        userData.findViewById<View>(R.id.layout_change_pass).performClick()
        val change = start<Activity>(nextStarted())

        // The current password is the one signIn set, and the new password and its confirmation
        // match.
        fillPasswords(change, "segredo123", "novaSenha9", "novaSenha9")

        waitUntil { dialogTitles().contains("Senha alterada com sucesso.") }
        // Logging in with the new password through the repository shows that the server now holds
        // it.
        val login = runBlocking { koin<AuthRepository>().doLogin(email, "novaSenha9") }
        assertTrue(login is ResultRequest.Success)
    }

    @Test
    fun changePasswordChecksTheConfirmationAndTheCurrentPassword() {
        signIn("CONSUMER")
        val userData = userDataOf(null)
        userData.findViewById<View>(R.id.layout_change_pass).performClick()
        val change = start<Activity>(nextStarted())

        // A confirmation that differs from the new password must bring up the error_pass_diverge
        // title.
        fillPasswords(change, "segredo123", "novaSenha9", "outraSenha9")
        waitUntil { dialogTitles().contains(change.getString(R.string.error_pass_diverge)) }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        // A wrong current password with matching new ones must bring up its own literal dialog
        // title.
        fillPasswords(change, "errada123", "novaSenha9", "novaSenha9")
        waitUntil { dialogTitles().contains("Senha atual incorreta.") }
    }

    // ---- my colours ----

    @Test
    fun myColorsListsTheFavouriteColours() {
        waitForDatabase()
        signIn("CONSUMER")
        runBlocking {
            // The colours of family 1 are read and one is favourited before the main screen is
            // built. My Colours should list it when its card is tapped.
            val colors = (koin<FamilyRepository>().getAllColorsFamily(1) as ResultRequest.Success).data.list
            koin<ColorRepository>().setFavoriteColor(colors.first { it.name == "Azul Mar" })
        }
        val profile = openProfile()

        profile.tapCard(R.id.bt_3_profile)
        waitUntil { texts(profile.findViewById(R.id.recyclerViewMyColors)).contains("Azul Mar") }
    }

    @Test
    fun myProductsListsTheFavouriteProducts() {
        waitForDatabase()
        signIn("CONSUMER")
        runBlocking {
            // The double-bang requires product 1 to exist in the catalogue.
            val product = (koin<ProductRepository>().getProduct(1) as ResultRequest.Success).data.data!!
            koin<ProductRepository>().favouriteProduct(product)
        }
        val profile = openProfile()

        profile.tapCard(R.id.bt_4_profile)
        // Each retry advances the clock by 300 ms so the list's delayed loading can finish.
        waitUntil { idle(300); texts(profile.findViewById(R.id.recyclerViewMyProducts)).contains("Tinta Acrílica Premium Fosca") }
    }

    // ---- painting-system guide ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun paintingGuideLeadsFromSurfaceToStepsAndProducts() {
        // Native graphics mode lets the saved screenshot be drawn with real pixels.
        waitForDatabase()
        signIn("PAINTER")
        val profile = openProfile()
        saveScreen(profile, "profile-painter")

        // Each choice starts the next screen, which is then built from its intent. Tapping the
        // nearest clickable ancestor of a label selects that row: first a surface, then a feature,
        // then a state, and finally the result.
        profile.tapCard(R.id.bt_7_profile)
        val surfaces = start<Activity>(nextStarted())
        waitUntil { idle(300); texts(surfaces.window.decorView).contains("Parede") }
        clickAncestor(viewWithText(surfaces.window.decorView, "Parede"))

        val features = start<Activity>(nextStarted())
        waitUntil { texts(features.window.decorView).contains("Alvenaria pintada") }
        clickAncestor(viewWithText(features.window.decorView, "Alvenaria pintada"))

        val states = start<Activity>(nextStarted())
        waitUntil { texts(states.window.decorView).contains("Com mofo") }
        clickAncestor(viewWithText(states.window.decorView, "Com mofo"))

        val result = start<Activity>(nextStarted())
        // The result screen must show both a preparation step and a product.
        waitUntil {
            val shown = texts(result.window.decorView)
            shown.contains("Limpe o mofo com água sanitária") && shown.contains("Fundo Preparador de Paredes")
        }
    }

    // ---- create a budget ----

    @Test
    fun newBudgetIsStoredWithItsItemsAndShown() {
        waitForDatabase()
        signIn("PAINTER")
        val profile = openProfile()
        profile.tapCard(R.id.bt_6_profile)
        val budgets = start<Activity>(nextStarted())
        // A new painter has no budgets, so the empty layout and its own new-budget button must
        // show.
        waitUntil { budgets.findViewById<View>(R.id.layout_empty_budgets).visibility == View.VISIBLE }

        budgets.findViewById<View>(R.id.bt_empty_new_budget).performClick()
        val newBudget = start<Activity>(nextStarted())
        // The form is paused while the picker runs and resumed after receiveResult. This is the
        // lifecycle order an activity sees when a screen it started for a result returns.
        controllers[newBudget]!!.pause()
        newBudget.findViewById<View>(R.id.btn_select_painting_local).performClick()
        // Taking the for-result record keeps the request that receiveResult needs to route the
        // picker's result code and intent back to the form.
        val pickerIntent = shadowOf(newBudget).nextStartedActivityForResult
        val picker = start<Activity>(nextStarted())
        waitUntil { texts(picker.window.decorView).contains("Pintura interna") }
        viewWithText(picker.window.decorView, "Pintura interna").performClick()
        picker.findViewById<View>(R.id.bt_budget_element_list_ok).performClick()
        // OK is expected to finish the picker once a place is chosen.
        assertTrue(picker.isFinishing)
        shadowOf(newBudget).receiveResult(pickerIntent.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        controllers[newBudget]!!.resume()
        // The labour value is typed as 15000, and the detail screen must show R$ 150,00, so the
        // last two digits are read as cents.
        fillBudget(newBudget, "Mariana Costa", "15000")
        // The chosen place must appear in the form as a bullet line.
        waitUntil { texts(newBudget.window.decorView).contains("• Pintura interna;\n") }
        newBudget.findViewById<View>(R.id.bt_create_budget).performClick()

        waitUntil { shadowOf(newBudget).peekNextStartedActivity() != null }
        val opened = nextStarted()
        // The screen opens the detail while its items are still being written, as on a device.
        val id = opened.getIntExtra("BUDGET_ID", -1)
        // Waiting for the single chosen item to be written avoids opening the detail screen before
        // it can list that item.
        waitUntil { (runBlocking { koin<BudgetsRepository>().getItemsByBudget(id) } as ResultRequest.Success).data.list.size == 1 }
        val details = start<BudgetDetailsActivity>(opened)
        waitUntil { details.findViewById<TextView>(R.id.tv_client_name).text.toString() == "Mariana Costa" }
        assertEquals("R$ 150,00", details.findViewById<TextView>(R.id.tv_labor_value_impl).text.toString())
        // The 120 typed as area must be shown with its unit.
        assertEquals("120 m²", details.findViewById<TextView>(R.id.tv_total_painting_area).text.toString())
        waitUntil { details.findViewById<TextView>(R.id.lv_client_painting_local).text.toString() == "• Pintura interna;\n" }
        val stored = (runBlocking { koin<BudgetsRepository>().getAllBudgets() } as ResultRequest.Success).data.list
        // Exactly one budget is expected to be stored for this user.
        assertEquals(listOf("Mariana Costa"), stored.map { it.client_name })
    }

    @Test
    fun newBudgetRefusesAWrongPhoneDateAndZeroLabour() {
        waitForDatabase()
        signIn("PAINTER")
        // newIntent with an empty list opens the form directly, with no element chosen.
        val newBudget = start<Activity>(NewBudgetActivity.newIntent(arrayListOf()))
        // A four-digit phone, a date whose day its month lacks, and a zero labour value must each
        // mark their input layout in error.
        fillBudget(newBudget, "Mariana Costa", "0", phone = "1234", date = "31022024")
        newBudget.findViewById<View>(R.id.bt_create_budget).performClick()
        // idle(0) runs the work the click posted without moving the clock.
        idle(0)

        listOf(R.id.il_painter_phone, R.id.il_client_date, R.id.il_labor_value).forEach {
            assertTrue(newBudget.findViewById<CustomInputLayout>(it).isErrorEnabled)
        }
        val stored = (runBlocking { koin<BudgetsRepository>().getAllBudgets() } as ResultRequest.Success).data.list
        // Nothing may be stored when validation fails.
        assertTrue(stored.isEmpty())
    }

    @Test
    fun budgetElementsReportEachRowsOwnQuantityAndValues() {
        waitForDatabase()
        // A quantity element, as a catalogue may hold one.
        val db = SuvinilApplication.suvinilDatabase!!.openHelper.writableDatabase
        val insertElement = "INSERT INTO budgets_elements VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)"
        db.execSQL(insertElement, arrayOf<Any?>(11, 5, 0, 2, "Demãos", 11, 1, null, null))
        val module5 = start<Activity>(BudgetElementsListActivity.newIntent(5, arrayListOf(), null))
        val coats = elementRow(module5, "Demãos")
        tapShown(coats.findViewById(R.id.cb_element))
        repeat(2) { tapShown(coats.findViewById(R.id.btn_block1_plus)) }
        // Unchecked and checked again, the count starts over from 1.
        tapShown(coats.findViewById(R.id.cb_element))
        tapShown(coats.findViewById(R.id.cb_element))
        tapShown(coats.findViewById(R.id.btn_block1_plus))
        // The row was checked, raised twice, unchecked, checked again and raised once. The count
        // must read 2, not a value carried over from before unchecking.
        assertEquals("2", coats.findViewById<TextView>(R.id.tv_block1_qtd).text.toString())

        // A long list: doors are checked, then rows far below are checked and filled; the doors
        // still need their count.
        (20..49).forEach { db.execSQL(insertElement, arrayOf<Any?>(it, 4, 0, 3, "Item $it", it, 1, "unidades", null)) }
        val module4 = start<Activity>(BudgetElementsListActivity.newIntent(4, arrayListOf(), null))
        val doors = elementRow(module4, "Portas")
        tapShown(doors.findViewById(R.id.cb_element))
        val rows = module4.findViewById<RecyclerView>(R.id.rvElementList)
        // Twenty scrolls of 100 px move the list by 2,000 px. The idle(0) after each scroll lets
        // the RecyclerView bind the rows that come into view.
        repeat(20) { rows.scrollBy(0, 100); idle(0) }
        // A RecyclerView's children are only its attached rows, so these are the rows on screen
        // after scrolling.
        val below = (0 until rows.childCount).map { rows.getChildAt(it) }
        below.forEach { tapShown(it.findViewById(R.id.cb_element)); it.findViewById<EditText>(R.id.edt_block3).setText("5") }
        tapShown(module4.findViewById(R.id.bt_budget_element_list_ok))
        // The screen must still be open, which means OK did not accept the choice.
        assertFalse(module4.isFinishing)
    }

    // ---- budgets list, filter, detail, share, delete ----

    @Test
    fun budgetsListFilterDetailAndDelete() {
        waitForDatabase()
        signIn("PAINTER")
        // Both budgets go in through the repository, as the new-budget screen stores them.
        saveBudget("Mariana Costa")
        saveBudget("João Pereira")
        val profile = openProfile()
        profile.tapCard(R.id.bt_6_profile)
        val budgets = start<Activity>(nextStarted())
        waitUntil { texts(budgets.findViewById(R.id.rvBudgets)).containsAll(listOf("Mariana Costa", "João Pereira")) }

        budgets.findViewById<View>(R.id.ic_toolbar_item).performClick()
        val filter = start<Activity>(nextStarted())
        // A query in capitals must still match one client name and leave out the other. The
        // matching row also shows the labour value and date that saveBudget stored.
        filter.findViewById<CustomSearchView>(R.id.customSearchView_budgget).editText.setText("MAR")
        // Each retry advances the clock by 1.5 s so the filter's delayed search can run.
        waitUntil { idle(1500); texts(filter.findViewById(R.id.rvFilterBudgets)).containsAll(listOf("Mariana Costa", "R$ 1.500,00", "10/03/2024")) }
        assertFalse(texts(filter.findViewById(R.id.rvFilterBudgets)).contains("João Pereira"))

        clickAncestor(viewWithText(filter.findViewById(R.id.rvFilterBudgets), "Mariana Costa"))
        val details = start<BudgetDetailsActivity>(nextStarted())
        waitUntil { details.findViewById<TextView>(R.id.tv_client_name).text.toString() == "Mariana Costa" }

        details.findViewById<View>(R.id.ic_toolbar_item).performClick()
        // The dialog's bt_cancel_dialog button is expected to confirm the deletion: the detail
        // screen closes and only the other budget remains.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_cancel_dialog).performClick()
        waitUntil { details.isFinishing }
        val left = (runBlocking { koin<BudgetsRepository>().getAllBudgets() } as ResultRequest.Success).data.list
        assertEquals(listOf("João Pereira"), left.map { it.client_name })
    }

    @Test
    fun budgetShareOffersTheBudgetImageToOtherApps() {
        waitForDatabase()
        signIn("PAINTER")
        saveBudget("Mariana Costa")
        val profile = openProfile()
        profile.tapCard(R.id.bt_6_profile)
        val budgets = start<Activity>(nextStarted())
        waitUntil { texts(budgets.findViewById(R.id.rvBudgets)).contains("Mariana Costa") }
        clickAncestor(viewWithText(budgets.findViewById(R.id.rvBudgets), "Mariana Costa"))
        val details = start<BudgetDetailsActivity>(nextStarted())
        waitUntil { details.findViewById<TextView>(R.id.tv_client_name).text.toString() == "Mariana Costa" }

        // The device's storage: mounted, with the public folders in it (a fixed place, as the
        // FileProvider keeps the roots it first read).
        val storage = java.io.File("target/external-storage").absoluteFile.toPath()
        // The storage root and the public directory point at the same folder. It is marked mounted
        // and read and write access is granted, so sharing can write the budget image.
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        shadowOf(details).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        details.findViewById<View>(R.id.bt_share_budget).performClick()
        // The chooser is looked for in the application's queue of started activities, not the
        // detail screen's.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual intent, which must be a SEND with an image type.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
    }

    @Test
    fun budgetFilterNeedsThreeLettersAndSaysWhenNothingMatches() {
        waitForDatabase()
        signIn("PAINTER")
        saveBudget("Mariana Costa")
        val filter = start<Activity>(BudgetsFilterActivity.newIntent(arrayListOf()))
        val search = filter.findViewById<CustomSearchView>(R.id.customSearchView_budgget).editText
        val list = filter.findViewById<View>(R.id.rvFilterBudgets)

        // Two letters are fewer than the three the search needs, so after 1.6 s the list is still
        // hidden.
        search.setText("ma")
        idle(1600)
        assertEquals(View.GONE, list.visibility)

        // Three letters that match no client name must bring up the not-found text while the list
        // stays hidden.
        search.setText("xyz")
        waitUntil {
            idle(1500)
            filter.findViewById<TextView>(R.id.tv_info_empty1).text.toString() ==
                filter.getString(R.string.budgets_filter_info_not_found_one)
        }
        assertEquals(View.GONE, list.visibility)
    }

    // ---- helpers ----

    /** As [logIn], with an e-mail no other test of this run has used (the stand-in keeps its users). */
    private fun signIn(accountType: String): String {
        // The pre-increment makes the first number 1.
        val email = "perfil${++signedUp}@example.com"
        // Every user gets the same name and the password segredo123, which the password tests rely
        // on.
        backend.store().addUser("Ana Lima", email, "segredo123", accountType)
        val result = runBlocking { koin<AuthRepository>().doLogin(email, "segredo123") }
        // check throws IllegalStateException carrying the result, which stops the test before any
        // screen opens.
        check(result is ResultRequest.Success) { "Login failed: $result" }
        return email
    }

    /** Opens the main screen as "continue" does and taps the profile tab (the last one). */
    private fun openProfile(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // The tab is selected in code here rather than tapped.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        // Terms gets its listener in the same delayed setup as the guest's and the user's cards.
        waitUntil { idle(300); main.findViewById<View>(R.id.btTerms)?.hasOnClickListeners() == true }
        return main
    }

    /** Taps a card of the Profile tab, as a user can only while it is shown. */
    private fun MainActivity.tapCard(id: Int) = tapShown(findViewById(id))

    /** Logs a new user of [type] in (or keeps the current one when null), stores [fill] on the
     * server through the app's update, and opens "my data" by its intent. */
    private fun userDataOf(type: String?, fill: UserData.() -> Unit = {}): UserDataActivity {
        if (type != null) signIn(type)
        val update = UserData().apply(fill)
        // The update is sent only when fill set a CPF or CAU, so calls without fill leave the
        // server's data unchanged.
        if (update.cpf != null || update.cau != null) runBlocking { koin<AuthRepository>().doUserUpdate(update) }
        val activity = start<UserDataActivity>(UserDataActivity.newIntent())
        // The double-bang requires a signed-in user. The wait ends once the screen shows that
        // user's e-mail, which means its data has loaded.
        val expected = koin<PreferencesHelper>().getUser()!!.email
        waitUntil { activity.findViewById<EditText>(R.id.edt_email).text.toString() == expected }
        return activity
    }

    /**
     * Fills the current, new and confirmation fields and presses the toolbar item to submit them.
     */
    private fun fillPasswords(activity: Activity, current: String, new: String, confirm: String) {
        activity.findViewById<EditText>(R.id.edt_pass_current).setText(current)
        activity.findViewById<EditText>(R.id.edt_pass_new).setText(new)
        activity.findViewById<EditText>(R.id.edt_pass_new_confirm).setText(confirm)
        activity.findViewById<View>(R.id.ic_toolbar_item).performClick()
    }

    /**
     * Fills every field the new-budget form needs. The phone and date are typed as bare digits,
     * the date as day, month and year.
     */
    private fun fillBudget(
        activity: Activity, client: String, labour: String,
        phone: String = "11912345678", date: String = "10032024"
    ) {
        activity.findViewById<EditText>(R.id.edt_painter_phone).setText(phone)
        activity.findViewById<EditText>(R.id.edt_client_name).setText(client)
        activity.findViewById<EditText>(R.id.edt_client_address).setText("Rua das Flores, 10")
        activity.findViewById<EditText>(R.id.edt_client_date).setText(date)
        // Internal painting and first painting are chosen by checking their buttons directly.
        activity.findViewById<CompoundButton>(R.id.rb_painting_intern).isChecked = true
        activity.findViewById<EditText>(R.id.edt_total_painting_area).setText("120")
        activity.findViewById<CompoundButton>(R.id.rb_total_painting_first_painting).isChecked = true
        activity.findViewById<EditText>(R.id.edt_labor_value).setText(labour)
    }

    /** A budget as the new-budget screen stores it. */
    private fun saveBudget(client: String) = runBlocking {
        // The date string is parsed with a day-first pattern in the default time zone and stored
        // in milliseconds. The labour value is stored already formatted, and the lists show it
        // with the currency prefix.
        koin<BudgetsRepository>().insertBudget(BudgetsModel(
            client_name = client, client_address = "Rua das Flores, 10", painter_phone = "(11) 91234-5678",
            budget_date = java.text.SimpleDateFormat("dd-MM-yyyy").parse("10-03-2024")!!.time,
            isInternal = 1, isExternal = 0, total_painting_area = 80, total_painting_area_type = 2,
            observations = "", labor_value = "1.500,00"))
    }

    /** The row of the elements list whose checkbox reads [text]. */
    private fun elementRow(activity: Activity, text: String): View {
        val rows = activity.findViewById<RecyclerView>(R.id.rvElementList)
        waitUntil { texts(rows).contains(text) }
        // findContainingItemView climbs from the matched label to the row's root view, which holds
        // the checkbox and the counters.
        return rows.findContainingItemView(viewWithText(rows, text))!!
    }

    /** Taps [view] where the user would: on the nearest view (itself or a parent) that listens. */
    private fun clickAncestor(view: View) {
        // If no view up to the top of the hierarchy listens, the walk reaches a parent that is not
        // a View and the cast throws.
        var row = view
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due. With 0 it runs only what
     * is already due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))


    /**
     * Kept per test instance so that lifecycle calls such as pause and resume can reach the
     * controller of a screen started earlier.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    /** Starts the activity an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> start(intent: Intent): T {
        // setup drives the activity through create, start and resume. The class cast is unchecked,
        // so T must match the intent's component.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /**
     * Only dialogs still showing count, so a title from a dismissed dialog cannot satisfy a wait.
     * Dialogs without a title_dialog view are skipped.
     */
    private fun dialogTitles(): List<String> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.findViewById<TextView>(R.id.title_dialog)?.text?.toString() }

    /**
     * Collects, depth-first, the text of each visible and non-empty TextView, including edit
     * fields and checkboxes. Only a TextView's own visibility is checked, so text under a hidden
     * parent is still listed.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first view, in depth-first order, whose text equals text exactly. A subtree that
     * fails is caught and skipped. When nothing matches, first() or the else branch throws
     * NoSuchElementException.
     */
    private fun viewWithText(view: View, text: String): View = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence()
            .mapNotNull { runCatching { viewWithText(view.getChildAt(it), text) }.getOrNull() }.first()
        else -> throw NoSuchElementException(text)
    }
}
