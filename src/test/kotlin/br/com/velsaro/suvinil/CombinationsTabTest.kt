/*
 * Drives the Combinations tab through Robolectric: the home pager, the paged and filtered list,
 * search, the author screen, create/edit, favourites and the profile's own combinations. Tests
 * reach their screen through openMain and the helpers built on it. openMain keeps MainActivity's
 * controller in mainController, so a test can pause MainActivity while a filter or picker activity
 * it built by hand is in front and resume it afterwards. Results are checked against what the UI
 * shows and against the backend's store, and every wait goes through waitFor, which advances the
 * main looper 100 ms per poll. The colour-picking helpers open a picker from the first empty row
 * of the create screen, choose a colour and confirm it in the colour detail.
 */
package br.com.velsaro.suvinil

import android.os.Looper
import android.graphics.Bitmap
import android.net.Uri
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.ui.tabColors.activitypicocolors.PicoColorsActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.CreateCombinationAdapter
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections.ColorSelectionFavoritesActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections.ColorSelectionSimulatorActivity
import br.com.velsaro.suvinil.ui.tabSimulator.SimulatorFragment
import br.com.velsaro.suvinil.ui.tabSimulator.activitypicker.PickerActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ConnectActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitysearchcolor.SearchColorActivity
import java.io.File
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.data.models.presentation.FavoriteModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.ui.customviews.CustomSearchView
import br.com.velsaro.suvinil.ui.tabCombinations.activityauthorcombination.CombinationAuthorActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationfilter.FilterCombinationActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch.CombinationSearchActivity
import br.com.velsaro.suvinil.data_remote.response.CreatePaletteRequest
import br.com.velsaro.suvinil.ui.dialogs.FeedbackDialog
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabColors.ColorsHomeFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail.CombinationDetailFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationhome.CombinationHomeFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist.CombinationListAdapter
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist.CombinationListFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.CreateEditCombinationFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections.ColorSelectionFamilyActivity
import br.com.velsaro.suvinil.ui.tabProfile.ProfileFragment
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycombinations.MyCombinationsFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Combinations tab: home, list, search, detail, create/edit, favourites and "my combinations". */
class CombinationsTabTest : AppTest() {

    @Test
    fun homeShowsTheFiveMostFavouritedPalettes() {
        val main = openCombinations()

        val home = main.shown() as CombinationHomeFragment
        waitFor { main.findViewById<ViewPager>(R.id.viewpager_palet).adapter?.count == 5 }
        // The pager must report 5 pages before mListPalets is read. The names must come in exactly
        // this order.
        assertEquals(listOf("Jardim", "Brisa", "Contraste", "Mar e Areia", "Floresta"), home.mListPalets.map { it.name })
    }

    @Test
    fun listShowsBrandAndProfessionalPalettesAndFiltersByType() {
        val main = openCombinations()
        main.findViewById<View>(R.id.bt_all_palet_home).performClick()
        waitFor { main.shown() is CombinationListFragment }
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewPaletList)
        // The unfiltered first page holds 20 rows. containsAll makes the check independent of
        // their order.
        waitFor { list.adapter?.itemCount == 20 }
        assertTrue(list.names().containsAll(listOf("Jardim", "Brisa")))
        // Each row shows its palette's colours as a picture.
        waitFor { list.rowWith(R.id.img_layout_palet)?.findViewById<ImageView>(R.id.img_layout_palet)?.drawable != null }

        main.shown()!!.requireView().findViewById<View>(R.id.ic_toolbar_item).performClick()
        val filter = Robolectric.buildActivity(FilterCombinationActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // MainActivity is paused while the filter screen is in front and resumed after the
        // filter's check is tapped, as the system would do when the filter closes. The list is
        // read only after the resume.
        mainController.pause()
        val types = filter.findViewById<RecyclerView>(R.id.recyclerViewFilters)
        types.rowWithText("De Arquitetos e Designers").findViewById<View>(R.id.row_palet_filter).performClick()
        filter.findViewById<View>(R.id.ic_toolbar_item).performClick()
        mainController.resume()

        // The architects-and-designers filter narrows the list from 20 rows to 6. Brisa stays and
        // Jardim drops out.
        waitFor { list.adapter?.itemCount == 6 }
        assertTrue(list.names().contains("Brisa") && !list.names().contains("Jardim"))
    }

    @Test
    fun scrollingToTheListsEndShowsTheNextPageBelowTheFirstWithAndWithoutAFilter() {
        // Another architect published 22 combinations (pages hold 20); a guest looks at the list.
        val email = logIn("ARCHITECT")
        // The architect creates and publishes 22 palettes through the repository, then logs out,
        // so the list is opened as a guest.
        val published = (1..22).map { createOnServer("Projeto $it").also { id -> runBlocking { koin<PalettesRepository>().publishPalette(id) } } }
        koin<PreferencesHelper>().logout()
        val main = openCombinations()
        tapShown(main.findViewById(R.id.bt_all_palet_home))
        waitFor { main.shown() is CombinationListFragment }
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewPaletList)
        waitFor { list.adapter?.itemCount == 22 }

        // Scrolling to index 21, the last of the 22 rows, loads the next page. Seven more rows
        // arrive, so 22 + 7 = 29, and the last seven are Projeto 16 to 22 in order.
        list.scrollToPosition(21)
        waitFor { list.adapter?.itemCount == 29 }
        assertEquals((16..22).map { "Projeto $it" }, list.names().takeLast(7))

        // Architects and the blue family: page 1 holds 15 of them, page 2 the last 9.
        tapShown(main.shown()!!.requireView().findViewById(R.id.ic_toolbar_item))
        val filter = Robolectric.buildActivity(FilterCombinationActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        mainController.pause()
        tapShown(filter.findViewById<RecyclerView>(R.id.recyclerViewFilters).rowWithText("De Arquitetos e Designers").findViewById(R.id.row_palet_filter))
        tapShown(filter.findViewById<RecyclerView>(R.id.recyclerViewColorsFilters).rowWithText("Azuis").findViewById(R.id.row_palet_filter))
        tapShown(filter.findViewById(R.id.ic_toolbar_item))
        mainController.resume()
        // With two filters chosen, the first page shows 16 rows. Scrolling to index 15 adds 9
        // more, so 16 + 9 = 25, and they end with Projeto 14 to 22.
        waitFor { list.adapter?.itemCount == 16 }

        list.scrollToPosition(15)
        waitFor { list.adapter?.itemCount == 25 }
        assertEquals((14..22).map { "Projeto $it" }, list.names().takeLast(9))
        // The stand-in serves the run's other tests: the architect takes the combinations down again.
        runBlocking { koin<AuthRepository>().doLogin(email, "segredo123"); published.forEach { koin<PalettesRepository>().deletePalette(it) } }
    }

    @Test
    fun createSavesACombinationOfTwoCatalogueColours() {
        val email = logIn()
        val main = openCombinations()
        main.findViewById<View>(R.id.bt_create_palet_home).performClick()
        waitFor { main.shown() is CreateEditCombinationFragment }
        val rows = main.findViewById<RecyclerView>(R.id.recyclerViewCreateCombination)
        val check = main.findViewById<View>(R.id.ic_toolbar_item)

        // One picked colour leaves the check disabled. Adding A102 through search enables it.
        pickCatalogueColour(rows, 0)
        assertFalse(check.isEnabled)
        searchCatalogueColour(rows, "A102")
        waitFor { check.isEnabled }
        // A colour taken out again, once the user confirms, leaves too few to save.
        tapShown(rows.rowWithText("Azul Mar").findViewById(R.id.bt_remove))
        // Each shown dialog's OK confirms the removal, leaving one colour and a disabled check.
        // Adding A102 again restores two colours.
        pressOkOnDialogs()
        waitFor { !check.isEnabled }
        searchCatalogueColour(rows, "A102")
        waitFor { check.isEnabled }

        check.performClick()
        // For this non-professional user the save dialog has no publish button. Saving must store
        // exactly one palette whose colour ids, compared as a set, are 1 and 2.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(null, dialog.findViewById<View>(R.id.bt_publish_dialog))
        dialog.findViewById<EditText>(R.id.edt_dialog).setText("Minha sala")
        dialog.findViewById<View>(R.id.bt_save_dialog).performClick()
        waitFor { backend.store().paletteIds(email).size == 1 }
        assertEquals(setOf(1, 2), backend.store().palette(backend.store().paletteIds(email)[0]).getAsJsonArray("colors").map { it.asInt }.toSet())
        // The feedback dialog must show the save-success string.
        waitFor { ShadowDialog.getLatestDialog() is FeedbackDialog }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comb_save_success_), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_feedback_dialog).text.toString())
    }

    @Test
    fun profileListsMyCreationsAndMyFavourites() {
        // The architect owns "Minha sala" (colours 1 and 4) and favourites palette 7. The list
        // must reach 4 rows, and only rows 1 and 3 are checked, by the first text in each.
        logIn("ARCHITECT")
        createOnServer("Minha sala")
        runBlocking { koin<PalettesRepository>().favoritePalette(7) }
        val main = openMyCombinations()

        val list = main.findViewById<RecyclerView>(R.id.recyclerViewMyCombinations)
        waitFor { list.adapter?.itemCount == 4 }
        assertEquals(listOf("Minha sala", "Contraste"), listOf(1, 3).map { list.item(it).texts().first() })
    }

    @Test
    fun searchFindsAProfessionalAndTheirCombinations() {
        val main = openCombinations()
        main.findViewById<View>(R.id.bt_all_palet_home).performClick()
        waitFor { main.shown() is CombinationListFragment }
        main.findViewById<View>(R.id.ic_toolbar_search).performClick()
        val search = Robolectric.buildActivity(CombinationSearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // Searching for the professional's name must yield 3 rows, with her as the author in the
        // first row.
        search.findViewById<CustomSearchView>(R.id.customSearchView_color).editText.setText("Ana Lima")
        val results = search.findViewById<RecyclerView>(R.id.recyclerViewCombinationSearch)
        waitFor { (results.adapter?.itemCount ?: 0) == 3 }
        assertEquals("Ana Lima", results.item(0).findViewById<TextView>(R.id.txt_author_name).text.toString())

        // Tapping the author row opens her screen, which must list exactly Brisa and Terra in that
        // order.
        results.item(0).findViewById<View>(R.id.author_item).performClick()
        val author = Robolectric.buildActivity(CombinationAuthorActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        val palettes = author.findViewById<RecyclerView>(R.id.recyclerViewPaletList)
        waitFor { palettes.adapter?.itemCount == 2 }
        assertEquals(listOf("Brisa", "Terra"), listOf(0, 1).map { palettes.item(it).texts().first() })
    }

    @Test
    fun ownerRenamesPublishesAndDeletesACombination() {
        logIn("ARCHITECT")
        val id = createOnServer("Minha sala")
        val main = openMyCombinations()
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewMyCombinations)
        // The test waits for more than one row and then opens row 1's card, expecting the owned
        // palette's detail.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        list.item(1).findViewById<View>(R.id.cardview_palet_list).performClick()
        waitFor { main.shown() is CombinationDetailFragment }
        val edit = main.findViewById<View>(R.id.ic_edit_combination)
        // The edit icon gets its listener asynchronously, so the test waits for it before tapping.
        waitFor { edit.hasOnClickListeners() }

        // Rename, publish and delete each go through a dialog, and each is checked against the
        // server store. After deletion the store returns null for the id.
        edit.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_dialog).setText("Sala nova")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_save_dialog).performClick()
        waitFor { backend.store().palette(id).get("name").asString == "Sala nova" }

        main.findViewById<View>(R.id.layout_bt_right_palet_detail).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_ok_dialog).performClick()
        waitFor { backend.store().palette(id).get("published").asBoolean }

        main.findViewById<View>(R.id.ic_toolbar_item).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_ok_dialog).performClick()
        waitFor { backend.store().palette(id) == null }
    }

    @Test
    fun aFavouriteIsKeptInRoomAndOnTheServerOrPendingWhenTheServerFails() {
        val email = logIn()
        val main = openCombinations()
        val pager = main.findViewById<ViewPager>(R.id.viewpager_palet)
        waitFor { pager.adapter?.count == 5 }
        // requestLayout inside the poll lets the pager lay out its pages until a child exists to
        // tap.
        waitFor { pager.requestLayout(); pager.childCount > 0 }

        pager.getChildAt(0).findViewById<View>(R.id.img_like_palet).performClick()
        // Liking the first page must leave palette 2 as the user's only favourite, on the server
        // and then in the repository.
        waitFor { backend.store().favourites(email, "palettes") == setOf(2) }
        val palettes = koin<PalettesRepository>()
        waitFor { runBlocking { (palettes.isFavoritePalette(2) as ResultRequest.Success).data } }

        // Id 999 does not exist on the server. The favourite must still succeed locally, and the
        // stored copy must be flagged shouldSync as pending.
        val unknown = PalletModel(id = 999, name = "Fora do servidor", favorited = FavoriteModel(0, true))
        val result = runBlocking { palettes.favoritePalette(unknown) }
        assertTrue((result as ResultRequest.Success).data.isFavorite)
        val pending = runBlocking { (palettes.loadPalette(999) as ResultRequest.Success).data }
        assertTrue(pending.isFavorite && pending.shouldSync)
    }

    @Test
    fun publishIsOfferedOnlyToProfessionals() {
        val email = logIn("ARCHITECT")
        val main = openCombinations()
        // The architect's empty home offers the create card.
        waitFor { main.findViewById<View>(R.id.layout_palet_home_page_arch_empty).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.cardview_palet_home_arch_empty).performClick()
        waitFor { main.shown() is CreateEditCombinationFragment }
        val rows = main.findViewById<RecyclerView>(R.id.recyclerViewCreateCombination)
        pickCatalogueColour(rows, 0)
        pickCatalogueColour(rows, 1)
        val check = main.findViewById<View>(R.id.ic_toolbar_item)
        waitFor { check.isEnabled }

        // The publish button in the save dialog must publish the palette. The store must then hold
        // one palette with its published flag set, and the feedback dialog must show the
        // publish-success string.
        check.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_dialog).setText("Projeto")
        dialog.findViewById<View>(R.id.bt_publish_dialog).performClick()
        waitFor { backend.store().paletteIds(email).size == 1 && backend.store().palette(backend.store().paletteIds(email)[0]).get("published").asBoolean }
        waitFor { ShadowDialog.getLatestDialog() is FeedbackDialog }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comb_publish_success), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_feedback_dialog).text.toString())
        // The stand-in serves the run's other tests: its public list goes back to the seed's.
        runBlocking { koin<PalettesRepository>().deletePalette(backend.store().paletteIds(email)[0]) }
    }

    @Test
    fun favouritesCameraAndSensorPickersHandTheirColourToTheCombination() {
        // The database is awaited before catalogue colours 1 to 3 are read locally. Colour 3 is
        // made a favourite, so it is row 0 in the favourites picker.
        waitForDatabase()
        logIn()
        val colours = koin<ColorRepository>()
        val catalogue = (1..3).map { runBlocking { (colours.getLocalColorById(it) as ResultRequest.Success).data.data!! } }
        runBlocking { colours.setFavoriteColor(catalogue[2]) }
        val main = openCombinations()
        main.findViewById<View>(R.id.bt_create_palet_home).performClick()
        waitFor { main.shown() is CreateEditCombinationFragment }
        val rows = main.findViewById<RecyclerView>(R.id.recyclerViewCreateCombination)

        // Each picker fills the next empty row, and MainActivity is paused and resumed after each
        // picker finishes. The expected order is the favourite, the camera's pick, then the first
        // sensor reading.
        val favourites = openPicker<ColorSelectionFavoritesActivity>(rows, R.id.bt_favorite)
        favourites.findViewById<RecyclerView>(R.id.recyclerViewMyColors).item(0).findViewById<View>(R.id.ivLayoutColor).performClick()
        confirmInDetail()
        waitFor { favourites.isFinishing }
        mainController.pause().resume()

        val camera = openPicker<ColorSelectionSimulatorActivity>(rows, R.id.bt_simulator)
        assertTrue(camera.supportFragmentManager.fragments.single() is SimulatorFragment)
        // The shot the camera would take, opened in the picker as SimulatorFragment.startPicker does.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // A blank 40 × 40 ARGB bitmap is written as a PNG at quality 100 to the cache directory,
        // and its file Uri is given to the picker.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picker = Robolectric.buildActivity(PickerActivity::class.java, PickerActivity.newIntent(Uri.fromFile(photo), null, -1)).setup().get()
        val add = picker.findViewById<View>(R.id.tv_color_combinations_picker)
        // The picked colour's name is kept on screen and compared at the end.
        waitFor { add.hasOnClickListeners() && picker.vColorName!!.text.isNotEmpty() }
        add.performClick()
        waitFor { camera.isFinishing }
        mainController.pause().resume()

        val sensor = openPicker<ConnectActivity>(rows, R.id.bt_colori)
        // The reading's three nearest catalogue colours, as ColorDiscoverActivity hands them on.
        val readings = Robolectric.buildActivity(PicoColorsActivity::class.java, PicoColorsActivity.newIntent(ArrayList(catalogue), true)).setup().get()
        readings.findViewById<View>(R.id.bi).performClick()
        waitFor { sensor.isFinishing }
        mainController.pause().resume()

        // The names are read straight from the create adapter's colorList, in row order.
        val combination = ((rows.adapter as CreateCombinationAdapter).colorList).map { it.name }
        assertEquals(listOf(catalogue[2].name, picker.vColorName!!.text.toString(), catalogue[0].name), combination)
        waitFor { main.findViewById<View>(R.id.ic_toolbar_item).isEnabled }
    }

    // ---- the user's way to each screen ----

    private lateinit var mainController: ActivityController<MainActivity>

    private fun openMain(profile: Boolean = false): MainActivity {
        waitForDatabase()
        // The profile flag is passed to the intent, and openProfile sets it. Every dialog shown at
        // start is dismissed so that later getLatestDialog and getShownDialogs calls see only the
        // test's own dialogs.
        mainController = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip(profile)).setup()
        val main = mainController.get()
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        return main
    }

    private fun openCombinations(): MainActivity {
        val main = openMain()
        waitFor { main.shown() is ColorsHomeFragment }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { main.shown() is CombinationHomeFragment }
        return main
    }

    private fun openMyCombinations(): MainActivity {
        val main = openProfile()
        val card = main.findViewById<View>(R.id.bt_2_profile)
        // The profile card is tapped only once it has a listener.
        waitFor { card.hasOnClickListeners() }
        tapShown(card)
        waitFor { main.shown() is MyCombinationsFragment }
        return main
    }

    /** A palette the signed-in user made earlier, through the app's repository; answers its id. */
    private fun createOnServer(name: String): Int = runBlocking {
        // The result is cast to Success, so a failed create fails the test at this point.
        val created = koin<PalettesRepository>().createPalette(CreatePaletteRequest(name, arrayListOf(1, 4)))
        (created as ResultRequest.Success).data.data!!.id
    }

    private fun openProfile(): MainActivity {
        val main = openMain(true)
        waitFor { main.shown() is ProfileFragment }
        return main
    }

    /** Opens the first empty row's options and the picker behind [button]. */
    private inline fun <reified A : android.app.Activity> openPicker(rows: RecyclerView, button: Int): A {
        // rowWith looks only at laid-out children and returns the first row holding the colour
        // slot. Tapping it reveals the option buttons, and the started intent must target A before
        // A is built.
        waitFor { rows.rowWith(R.id.ivLayoutColor) != null }
        rows.rowWith(R.id.ivLayoutColor)!!.findViewById<View>(R.id.ivLayoutColor).performClick()
        waitFor { rows.rowWith(button) != null }
        rows.rowWith(button)!!.findViewById<View>(button).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** Confirms the colour in the detail screen the picker opened. */
    private fun confirmInDetail() {
        // The picker started the detail from the application context, so its intent is taken from
        // the application's shadow.
        val detail = Robolectric.buildActivity(ColorModalActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        detail.windowFocusChanged(true)
        val add = detail.get().findViewById<View>(R.id.bt_color_combinations)
        waitFor { add.hasOnClickListeners() }
        add.performClick()
    }

    /** Opens the first empty row's options, taps "catalogue", then the first family and a colour in the picker. */
    private fun pickCatalogueColour(rows: RecyclerView, colour: Int) {
        val picker = openPicker<ColorSelectionFamilyActivity>(rows, R.id.bt_catalogue)
        picker.findViewById<RecyclerView>(R.id.rvFamilies).item(0).findViewById<View>(R.id.ivFamily).performClick()
        var sheet: Fragment? = null
        // The sheet is looked up by tag on each poll until its view exists. The found fragment is
        // kept in sheet for the tap below.
        waitFor { sheet = picker.supportFragmentManager.findFragmentByTag("SelectColorDialog"); sheet?.view != null }
        sheet!!.requireView().findViewById<RecyclerView>(R.id.rvColors).item(colour).findViewById<View>(R.id.containerItem).performClick()
        // The colour's detail opens to confirm it.
        confirmInDetail()
    }

    /** Opens the catalogue picker's search and takes the first colour found for [query]. */
    private fun searchCatalogueColour(rows: RecyclerView, query: String) {
        val picker = openPicker<ColorSelectionFamilyActivity>(rows, R.id.bt_catalogue)
        picker.findViewById<View>(R.id.ivSearch).performClick()
        val search = Robolectric.buildActivity(SearchColorActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        search.findViewById<CustomSearchView>(R.id.customSearchView_color).editText.setText(query)
        // The first result is tapped. Both the search screen and the picker behind it must then be
        // finishing.
        search.findViewById<RecyclerView>(R.id.recyclerViewColorSearch).item(0).findViewById<View>(R.id.ivLayoutColor).performClick()
        assertTrue(picker.isFinishing && search.isFinishing)
    }

    // ---- reading the screens ----

    private fun waitFor(done: () -> Boolean) = waitUntil {
        // Each poll advances the main looper by 100 ms of simulated time before checking done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    /**
     * Only laid-out children are searched, not every adapter position.
     */
    private fun RecyclerView.rowWith(id: Int): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<View>(id) != null }

    private fun RecyclerView.rowWithText(text: String): View {
        // The test waits until a laid-out row shows the text, then returns the first such row.
        waitFor { (0 until childCount).any { getChildAt(it).texts().contains(text) } }
        return (0 until childCount).map { getChildAt(it) }.first { it.texts().contains(text) }
    }

    /**
     * finalList also covers rows that are not laid out. The cast requires the list's adapter to be
     * a CombinationListAdapter.
     */
    private fun RecyclerView.names(): List<String> = (adapter as CombinationListAdapter).finalList.map { it.name }

    /**
     * The walk is depth first and collects every TextView's text, EditText included, in child
     * order.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
