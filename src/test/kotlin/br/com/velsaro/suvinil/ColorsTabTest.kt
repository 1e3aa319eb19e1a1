/*
 * Drives the main screen and its Colours tab with Robolectric, tapping through them as a user
 * would and checking what each screen shows. Each test reaches its screen through the private
 * helpers openMain, openFamilies, colourTappedInFamily and openSearch, each of which builds on the
 * one before. A tap that starts an activity does not launch it here, so the helpers read the
 * started intent from the shadowed application or activity and build the next activity from it.
 * Asynchronous screen state is polled with waitUntil or waitTyped, and dialogs are found in
 * ShadowDialog's shown list by the views they contain.
 */
package br.com.velsaro.suvinil

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.color.ColorHomeViewModel
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabColors.ColorsHomeFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolorsearch.ColorSearchActivity
import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesFragment
import br.com.velsaro.suvinil.ui.tabColors.color_choice.FamilyColorHueFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationhome.CombinationHomeFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.CreateEditCombinationFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail.ProductDetailFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main screen's tabs and the Colours tab: home, families, hue, search and a colour's detail. */
class ColorsTabTest : AppTest() {

    @Test
    fun mainOpensOnColoursAndKeepsAStackPerTab() {
        val main = openMain()
        main.findViewById<View>(R.id.img_trend_navigate).performClick()
        waitUntil { main.shown() is ColorFamiliesFragment }

        // Families were pushed onto the Colours tab first, so coming back from Combinations must
        // restore ColorFamiliesFragment rather than the tab's root, and back then pops to
        // ColorsHomeFragment.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil { main.shown() is CombinationHomeFragment }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        waitUntil { main.shown() is ColorFamiliesFragment }
        main.onBackPressed()
        waitUntil { main.shown() is ColorsHomeFragment }
    }

    @Test
    fun coloursHomeShowsTheStoreAlertUntilClosed() {
        // The first home shows the store dialog. Closing it must set the preference flag that
        // later homes read.
        openMain()
        waitUntil { storeDialog() != null }
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.find_a_store_dialog_title),
            storeDialog()!!.findViewById<TextView>(R.id.tv_title).text.toString()
        )
        storeDialog()!!.findViewById<View>(R.id.bt_close).performClick()
        assertTrue(koin<PreferencesHelper>().sawNewFeatureDialog())

        // A second MainActivity starts with the flag already set. Once the home's alert state
        // reports SUCCESS, no store dialog may be showing.
        val home = openMain().shown()!!
        val alert = ViewModelProvider(home).get(ColorHomeViewModel::class.java).alertState
        waitUntil { alert.value?.status == ViewState.Status.SUCCESS }
        assertEquals(null, storeDialog())
    }

    @Test
    fun familiesLeadThroughAHueToAColoursDetail() {
        // colourTappedInFamily only returns the started intent, so this test checks the intent's
        // target class and the ColorModel under the "color" extra without building the detail
        // screen.
        val detail = colourTappedInFamily(openFamilies())

        assertEquals(ColorModalActivity::class.java.name, detail.component!!.className)
        assertEquals("Céu Claro", (detail.getSerializableExtra("color") as ColorModel).name)
    }

    @Test
    fun searchFindsAColourByNameWithoutAccents() {
        val search = openSearch()

        // The query has no accent but must still match "Céu Claro".
        type(search, "ceu")
        waitTyped { resultNames(search) == listOf("Céu Claro") }
    }

    @Test
    fun searchAnswersAnOldCodeWithTheRebrandingDialogAndAnEmptyQueryWithThePlaceholder() {
        val search = openSearch()

        // The dialog's message must quote both codes. Closing it puts "A704" into the box, and
        // that query then lists a single colour.
        type(search, "C368")
        waitTyped { rebrandingDialog() != null }
        val message = rebrandingDialog()!!.findViewById<TextView>(R.id.txt_msg).text.toString()
        assertTrue(message, message.contains("\"C368\"") && message.contains("\"A704\""))
        rebrandingDialog()!!.findViewById<View>(R.id.btn_close).performClick()
        waitTyped { search.findViewById<EditText>(R.id.edt_search).text.toString() == "A704" }
        waitTyped { resultNames(search) == listOf("Flor de Cerejeira") }

        // An empty query clears the results. texts() then finds the placeholder string somewhere
        // inside the empty-state layout.
        type(search, "")
        waitTyped { resultNames(search).isEmpty() }
        val placeholder = search.getString(R.string.tv_placeholder1_color_search_activity)
        waitTyped { search.findViewById<View>(R.id.layout_info_empty_generic).texts().contains(placeholder) }
    }

    @Test
    fun colourDetailFavouritesShowsCombinationsByTabAndStartsACombination() {
        val email = logIn()
        val intent = colourTappedInFamily(openFamilies())
        // Here the detail is built from the returned intent. Window focus is delivered before its
        // name is awaited.
        val controller = Robolectric.buildActivity(ColorModalActivity::class.java, intent).setup()
        controller.windowFocusChanged(true)
        val detail = controller.get()
        waitUntil { detail.findViewById<TextView>(R.id.tv_name_color).text.toString() == "Céu Claro" }

        detail.findViewById<View>(R.id.ic_toolbar_item).performClick()
        // The first heart tap must add colour 1 to the server's "colors" favourites. The
        // repository must then report it as a favourite, so that the second tap removes it instead
        // of adding it again.
        waitUntil { backend.store().favourites(email, "colors") == setOf(1) }
        // The heart's next tap takes it out once the screen has the answer.
        waitUntil { runBlocking { koin<ColorRepository>().isFavoriteColor(1) }.let { it is ResultRequest.Success && it.data } }
        // This lets a short real-time pause pass and then runs whatever the main looper has queued
        // before the second tap.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        detail.findViewById<View>(R.id.ic_toolbar_item).performClick()
        waitUntil { backend.store().favourites(email, "colors").isEmpty() }
        waitUntil { runBlocking { koin<ColorRepository>().isFavoriteColor(1) }.let { it is ResultRequest.Success && !it.data } }

        val combinations = detail.findViewById<RecyclerView>(R.id.rv_combinations)
        // The tab buttons are polled for a listener before the first tap. Tab two must list 2
        // combinations and tab one must list 1.
        waitUntil { detail.findViewById<View>(R.id.btn_tab_two).hasOnClickListeners() }
        detail.findViewById<View>(R.id.btn_tab_two).performClick()
        waitUntil { combinations.adapter!!.itemCount == 2 }
        detail.findViewById<View>(R.id.btn_tab_one).performClick()
        waitUntil { combinations.adapter!!.itemCount == 1 }

        // The create button starts an intent flagged "create_combination". A MainActivity built
        // from that intent must land on the create/edit fragment.
        detail.findViewById<View>(R.id.bt_create_combinations).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(next.getBooleanExtra("create_combination", false))
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitUntil { main.shown() is CreateEditCombinationFragment }
    }

    @Test
    fun preparerNoteOpensItsProductAndTheAppRunsOn() {
        // Family index 3, colour index 1 is the colour named "Grafite", whose detail carries the
        // preparer note.
        val intent = colourTappedInFamily(openFamilies(), family = 3, colour = 1)
        val detail = Robolectric.buildActivity(ColorModalActivity::class.java, intent).setup().windowFocusChanged(true).get()
        waitUntil { detail.findViewById<TextView>(R.id.tv_name_color).text.toString() == "Grafite" }

        // Tapping the note starts MainActivity on that product's detail.
        tapShown(detail.findViewById(R.id.tv_disclaimer_color))
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
        val name = { (main.shown() as? ProductDetailFragment)?.view?.findViewById<TextView>(R.id.tv_name) }
        waitUntil { name()?.text.toString() == "Fundo Preparador para Cores Intensas" }
        // Well past the products tab's own 300 ms setup, which the detail replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The name must still be on screen after the idle above, which shows that later setup did
        // not replace the detail.
        assertTrue(name()!!.isShown)
    }

    // ---- the user's way to each screen ----

    private fun openMain(): MainActivity {
        waitForDatabase()
        // The database is awaited before the activity is built. The helper returns only once the
        // Colours home is in front.
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
        waitUntil { main.shown() is ColorsHomeFragment }
        return main
    }

    private fun openFamilies(): MainActivity {
        val main = openMain()
        // The store dialog must appear and is closed before navigating. This assumes the test has
        // not closed it already, or the wait is never met.
        waitUntil { storeDialog() != null }
        storeDialog()!!.findViewById<View>(R.id.bt_close).performClick()
        main.findViewById<View>(R.id.img_trend_navigate).performClick()
        waitUntil { main.shown() is ColorFamiliesFragment }
        return main
    }

    /** Taps a family (the first by default), then a colour of its "all" hue; answers the screen it starts. */
    private fun colourTappedInFamily(main: MainActivity, family: Int = 0, colour: Int = 0): Intent {
        // The list is scrolled first so that the row at index family is laid out before it is
        // tapped.
        val families = main.findViewById<RecyclerView>(R.id.rvFamilies).apply { scrollToPosition(family) }
        families.item(family).findViewById<View>(R.id.ivFamily).performClick()
        waitUntil { main.shown() is FamilyColorHueFragment }
        main.findViewById<RecyclerView>(R.id.rvColors).item(colour).findViewById<View>(R.id.containerItem).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private fun openSearch(): ColorSearchActivity {
        val main = openFamilies()
        main.findViewById<View>(R.id.searchView).performClick()
        // The search screen is started from the activity, so its intent is read from the
        // activity's shadow rather than the application's.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ColorSearchActivity::class.java, intent).setup().get()
    }

    // ---- reading the screens ----

    private fun storeDialog() = ShadowDialog.getShownDialogs()
        .firstOrNull { it.isShowing && it.findViewById<View>(R.id.bt_close) != null && it.findViewById<View>(R.id.tv_title) != null }

    /**
     * The store dialog is told apart by having both bt_close and tv_title, and the rebranding
     * dialog by txt_msg.
     */
    private fun rebrandingDialog() = ShadowDialog.getShownDialogs()
        .firstOrNull { it.isShowing && it.findViewById<View>(R.id.txt_msg) != null }

    private fun type(search: Activity, text: String) {
        // The whole text is set at once, so callers then wait out the box's delay with waitTyped.
        search.findViewById<EditText>(R.id.edt_search).setText(text)
    }

    /** Waits as the user does, letting the search box's typing delay pass. */
    private fun waitTyped(done: () -> Boolean) = waitUntil {
        // Each poll advances the main looper by 200 ms of simulated time before checking done, so
        // a delay posted by the search box elapses within a few polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        done()
    }

    private fun resultNames(search: Activity): List<String> {
        val list = search.findViewById<RecyclerView>(R.id.recyclerViewColorSearch)
        // A list with no adapter yet counts as zero results, giving an empty list rather than a
        // failure.
        val count = list.adapter?.itemCount ?: 0
        return (0 until count).map { list.item(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    /**
     * The walk is depth first and collects every TextView's text in child order. EditText is a
     * TextView, so typed text is included.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
