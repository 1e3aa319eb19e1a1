/*
 * Walks the products tab of MainActivity against the test backend: the home's groups, banners and
 * services; the catalogue with search and group filtering; a product's detail with buy, bulletin
 * and favourite; the paint calculator's two steps; the ideal-product finder; and the store locator
 * from an address or the device location. Every wait pumps the main looper 100 ms per poll through
 * advance(), since the app's screens react after delays. current() reads whichever fragment is in
 * fragmentContainer, and tests wait on its type to know a navigation has finished. openProductsTab
 * and openProductDetail bring each test to its start, and tests end once every requested product
 * answer is shown.
 */
package br.com.velsaro.suvinil

import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabProducts.ProductHomeFragment
import br.com.velsaro.suvinil.ui.tabProducts.ProductHomeServicesPagerAdapter
import br.com.velsaro.suvinil.ui.tabProducts.activitycalculator.PhaseOneActivity
import br.com.velsaro.suvinil.ui.tabProducts.activitycalculator.PhaseTwoActivity
import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.AllProductsFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.ProductGridAdapter
import br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.IdealProductFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.IdealProductResultFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentidealproduct.IdealProductStepTwoFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentproductdetail.ProductDetailFragment
import br.com.velsaro.suvinil.ui.tabProducts.store.ListStoresFragment
import br.com.velsaro.suvinil.ui.tabProducts.store.SetAddressFragment
import br.com.velsaro.suvinil.ui.tabProducts.store.StoreDetailFragment
import br.com.velsaro.suvinil.ui.tabProducts.store.adapter.ItemStoreAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ProductsTest : AppTest() {

    @Test
    fun productsHomeShowsGroupsBannersAndServices() {
        val main = openProductsTab()

        val groups = main.findViewById<ViewPager>(R.id.viewpager_product)
        // advance() sits inside the condition so each poll lets delayed loads come due; the pager
        // fills once the home's request answers, and three group pages are expected.
        waitUntil { advance(); (groups.adapter?.count ?: 0) > 0 }
        assertEquals(3, groups.adapter!!.count)
        assertTrue(groups.findViewsWithText("Paredes").isNotEmpty())
        val banners = main.findViewById<ViewPager>(R.id.productHomePromotionsViewPager)
        waitUntil { advance(); banners.adapter != null }
        assertEquals(2, banners.adapter!!.count)

        // Pages exist only after the pager has created them, so childCount is awaited before
        // clicking the first banner, which opens its link.
        waitUntil { advance(); banners.childCount > 0 }
        banners.getChildAt(0).performClick()
        assertEquals("https://loja.example/promocoes", nextStarted().data.toString())
        // Service page 1 opens a link, so its intent carries ACTION_VIEW.
        clickService(main, 1)
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
    }

    @Test
    fun catalogueListsSearchesAndFiltersByGroup() {
        val main = openProductsTab()
        waitUntil { advance(); main.findViewById<ViewPager>(R.id.viewpager_product).adapter != null }

        main.findViewById<TextView>(R.id.bt_all_products).performClick()
        // All twelve catalogue products must be listed before searching; productNames waits for
        // that exact count.
        assertEquals(12, productNames(main, 12).size)

        val search = current(main).requireView().findViewById<br.com.velsaro.suvinil.ui.customviews.CustomSearchView>(R.id.customSearchView_product)
        // The wait needs exactly the one floor paint, so a partly applied filter keeps polling.
        search.editText.setText("piso")
        waitUntil { advance(); productNamesNow(main) == listOf("Tinta para Piso") }

        // A group's card lists only that group's products.
        main.onBackPressed()
        // Back rebuilds the home fragment, so the group pager's children are awaited again before
        // clicking the first card.
        waitUntil { advance(); current(main) is ProductHomeFragment }
        val groups = main.findViewById<ViewPager>(R.id.viewpager_product)
        waitUntil { advance(); groups.childCount > 0 }
        groups.getChildAt(0).performClick()
        waitUntil { advance(); current(main) is AllProductsFragment }
        // The first group's list must hold exactly these five names in this order.
        assertEquals(listOf("Tinta Acrílica Premium Fosca", "Tinta Acrílica Acetinada", "Tinta para Fachadas",
            "Tinta Antimofo Cozinha e Banheiro", "Tinta para Piso"), productNames(main, 5))
    }

    @Test
    fun productDetailBuysAndStoresTheFavourite() {
        // The returned email keys the backend favourites checked below.
        val email = logIn("PAINTER")
        val main = openProductDetail("Tinta Acrílica Premium Fosca")
        val detail = current(main).requireView()
        // Waits for this product's own description rather than just any text.
        waitUntil { advance(); detail.findViewById<TextView>(R.id.tv_desc).text.contains("Alta cobertura") }

        detail.findViewById<TextView>(R.id.bt_buy_product_detail).performClick()
        assertEquals("https://loja.example/produtos/1", nextStarted().data.toString())
        // A painter gets the technical bulletin, after its dialog's OK.
        detail.findViewById<TextView>(R.id.bt_technical_info_product_detail).performClick()
        pressOkOnDialogs()
        assertEquals("https://www.paint-catalog.example/boletins/produto-1.pdf", nextStarted().data.toString())

        // The toolbar icon toggles the favourite: the first tap must add product 1 on the backend
        // and then locally, and the second must remove both.
        detail.findViewById<AppCompatImageView>(R.id.ic_toolbar_item).performClick()
        waitUntil { advance(); backend.store().favourites(email, "products") == setOf(1) }
        // An Error from isFavoriteProduct keeps the wait polling rather than failing at once.
        waitUntil { advance(); runBlocking { koin<ProductRepository>().isFavoriteProduct(1) }.let { it is ResultRequest.Success && it.data } }

        detail.findViewById<AppCompatImageView>(R.id.ic_toolbar_item).performClick()
        waitUntil { advance(); backend.store().favourites(email, "products").isEmpty() }
        waitUntil { advance(); runBlocking { koin<ProductRepository>().isFavoriteProduct(1) }.let { it is ResultRequest.Success && !it.data } }
    }

    @Test
    fun catalogueReturnedToFromAProductGoesBackFromItsToolbar() {
        val main = openProductDetail("Tinta Acrílica Premium Fosca")
        // Back from the detail lands on the catalogue, whose own toolbar back button must then
        // reach the products home.
        main.onBackPressed()
        waitUntil { advance(); current(main) is AllProductsFragment }

        tapShown(current(main).requireView().findViewById(R.id.bt_back))
        waitUntil { advance(); current(main) is ProductHomeFragment }
    }

    @Test
    fun guestFavouriteAsksForLogin() {
        val main = openProductDetail("Tinta Acrílica Premium Fosca")
        // With no logIn, the favourite tap launches the authentication activity instead of saving.
        current(main).requireView().findViewById<AppCompatImageView>(R.id.ic_toolbar_item).performClick()

        assertEquals(MainAuthenticationActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun calculatorGivesCansForTheAreaLessOpenings() {
        val main = openProductDetail("Tinta Acrílica Premium Fosca")
        val button = current(main).requireView().findViewById<TextView>(R.id.bt_calculator_button)
        // The calculator button gets its listener only once the detail has loaded.
        waitUntil { advance(); button.hasOnClickListeners() }
        button.performClick()
        // The phase-one activity is built from the intent the detail started, so it gets whatever
        // extras the detail put in.
        val one = Robolectric.buildActivity(PhaseOneActivity::class.java, nextStarted()).setup().get()

        one.type(R.id.edt_footage, "30")
        // Each plus adds one door, then one window, counted with the size typed after it.
        one.findViewById<android.view.View>(R.id.btn_doors_plus).performClick()
        one.type(R.id.edt_doors_width, "0.8")
        one.type(R.id.edt_doors_height, "2.1")
        one.findViewById<android.view.View>(R.id.btn_windows_plus).performClick()
        one.type(R.id.edt_windows_width, "1.2")
        one.type(R.id.edt_windows_height, "1")
        one.findViewById<android.view.View>(R.id.btn_calculator_next).performClick()

        val next = nextStarted()
        // 30 m² less a door (0.8 × 2.1) and a window (1.2 × 1) is 27.12 m²; 3 coats of it need
        // 81.36 m² of yield: no 18 l can (380 m²), two 3.6 l gallons (76 m² each).
        assertEquals(27.12, next.getDoubleExtra("TOTAL_AREA_PAINT", 0.0), 0.001)
        val two = Robolectric.buildActivity(PhaseTwoActivity::class.java, next).setup().get()
        val result = two.findViewById<RecyclerView>(R.id.rvResultCalculator)
        // A RecyclerView has no children until it is measured and laid out; the 1000 × 1000 box
        // leaves room for the first row.
        result.measure(0, 0); result.layout(0, 0, 1000, 1000)
        // Only digits and commas are kept, so the labels around the numbers don't matter; the
        // comma is the shown decimal separator.
        assertEquals(listOf("2", "3,6"), listOf(R.id.tv_tint_qtd, R.id.tv_tint_litre).map {
            result.getChildAt(0).findViewById<TextView>(it).text.toString().filter { c -> c.isDigit() || c == ',' }
        })
    }

    @Test
    fun calculatorChecksItsFields() {
        val main = openProductDetail("Tinta Acrílica Premium Fosca")
        val button = current(main).requireView().findViewById<TextView>(R.id.bt_calculator_button)
        waitUntil { advance(); button.hasOnClickListeners() }
        button.performClick()
        val one = Robolectric.buildActivity(PhaseOneActivity::class.java, nextStarted()).setup().get()
        val next = one.findViewById<android.view.View>(R.id.btn_calculator_next)

        // No wall size, or openings as large as the wall: nothing to paint.
        assertFalse(next.isEnabled)
        // A decimal begun with its separator is no size yet.
        one.type(R.id.edt_footage, ".")
        assertFalse(next.isEnabled)
        // A 2 m² wall less a 1 × 2 door leaves 0 m² to paint, so next stays disabled.
        one.type(R.id.edt_footage, "2")
        one.findViewById<android.view.View>(R.id.btn_doors_plus).performClick()
        one.type(R.id.edt_doors_width, "1")
        one.type(R.id.edt_doors_height, "2")
        assertFalse(next.isEnabled)

        // A counted window without its size is flagged and keeps the user on this step.
        one.type(R.id.edt_footage, "20")
        one.findViewById<android.view.View>(R.id.btn_windows_plus).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        assertTrue(one.findViewById<CustomInputLayout>(R.id.il_windows_width).isErrorEnabled)
        assertFalse(one.isFinishing)
    }

    @Test
    fun idealProductFinderAnswersWithMatchingProducts() {
        val main = openProductsTab()
        // Services page 3 must open IdealProductFragment, as the wait below requires.
        clickService(main, 3)
        waitUntil { advance(); current(main) is IdealProductFragment }
        val grid = current(main).requireView().findViewById<android.view.ViewGroup>(R.id.layout_grid)
        waitUntil { advance(); grid.findViewsWithText("Paredes").isNotEmpty() }
        // Choosing the walls card moves on to the step screens that chooseOption answers, one
        // option per step.
        grid.findViewsWithText("Paredes").first().clickRow()

        chooseOption(main, "Interna")
        chooseOption(main, "Cozinhas e banheiros")
        waitUntil { advance(); current(main) is IdealProductResultFragment }
        waitUntil { advance(); resultNames(main).isNotEmpty() }
        // The three matching products must come back in this order.
        assertEquals(listOf("Tinta Acrílica Premium Fosca", "Fundo Preparador de Paredes", "Tinta Antimofo Cozinha e Banheiro"),
            resultNames(main))
        val results = current(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewIdealProducts)
        // Rows are laid out first so findViewsWithText can reach them.
        results.layoutAll()
        results.findViewsWithText("Tinta Antimofo Cozinha e Banheiro").first().clickRow()
        waitUntil { advance(); current(main) is ProductDetailFragment }
        // The product's answer is shown before the test ends, so none is left to reach the next test.
        waitUntil { advance(); current(main).view?.findViewById<TextView>(R.id.tv_desc)?.text?.isNotEmpty() == true }
    }

    @Test
    fun storeLocatorFindsStoresNearAnAddressPageByPage() {
        val main = openProductsTab()
        clickService(main, 0)
        waitUntil { advance(); current(main) is SetAddressFragment }

        // Typing an address triggers the lookup; exactly one suggestion is awaited and tapped.
        current(main).requireView().findViewById<EditText>(R.id.addressTextQuery).setText("Avenida Paulista")
        val addresses = current(main).requireView().findViewById<RecyclerView>(R.id.addressList)
        waitUntil { advance(); (addresses.adapter?.itemCount ?: 0) == 1 }
        addresses.layoutAll()
        addresses.getChildAt(0).performClick()

        waitUntil { advance(); current(main) is ListStoresFragment }
        // The chosen suggestion's latitude reaches the list fragment's arguments under lat.
        assertEquals(-23.561414, current(main).requireArguments().getDouble("lat"), 1e-6)
        val list = current(main).requireView().findViewById<RecyclerView>(R.id.listStoreRecycleView)
        waitUntil { advance(); (list.adapter?.itemCount ?: 0) > 0 }
        // Nearest first, five a page; the last row's showing asks for the next page.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals("Casa das Tintas Pinheiros", stores(list).first())
        // 3.7 km from the address (3733 m).
        assertEquals("3.7 km", list.item(0).findViewById<TextView>(R.id.tvStoreDistance).text.toString())
        list.layoutAll()
        // Scrolling past the end shows the last row, which must bring in page two and raise the
        // count to 10.
        list.scrollBy(0, 10_000)
        waitUntil { advance(); list.adapter!!.itemCount == 10 }
        // The last page showing asks for none past it.
        list.layoutAll()
        assertFalse(current(main).requireView().findViewById<android.view.View>(R.id.paginationLoading).isVisible)

        // The first row opens that store's detail, which must carry the nearest store's name.
        list.getChildAt(0).performClick()
        waitUntil { advance(); current(main) is StoreDetailFragment }
        assertEquals("Casa das Tintas Pinheiros", current(main).requireView().findViewById<TextView>(R.id.storeDetailName).text.toString())
    }

    @Test
    fun storeLocatorFromTheDeviceLocationFiltersDelivery() {
        val main = openProductsTab()
        clickService(main, 0)
        waitUntil { advance(); current(main) is SetAddressFragment }
        // Permissions are granted and a GPS fix simulated before the tap, so the location button
        // has a position to read.
        shadowOf(main).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = main.getSystemService(LocationManager::class.java)
        shadowOf(lm).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -22.9711; longitude = -43.1822; time = System.currentTimeMillis()
        })

        current(main).requireView().findViewById<TextView>(R.id.myLocationText).performClick()
        waitUntil { advance(); current(main) is ListStoresFragment }
        val list = current(main).requireView().findViewById<RecyclerView>(R.id.listStoreRecycleView)
        waitUntil { advance(); (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Casa das Tintas Copacabana", stores(list).first())

        // The filter button opens a sheet tagged bottomSheetDialog; its switch is set only once
        // the sheet's view exists.
        current(main).requireView().findViewById<AppCompatImageView>(R.id.filtersBtn).performClick()
        waitUntil { advance(); main.supportFragmentManager.findFragmentByTag("bottomSheetDialog")?.view != null }
        main.supportFragmentManager.findFragmentByTag("bottomSheetDialog")!!.requireView()
            .findViewById<SwitchCompat>(R.id.switchSheetDialog).isChecked = true
        // With the switch on, the list must settle at five stores with these two first; all
        // conditions are polled together.
        waitUntil { advance(); stores(list).size == 5 && stores(list).first() == "Casa das Tintas Copacabana" && stores(list)[1] == "Tintas Tijuca" }
    }

    // ---- the user's way through the app ----

    private fun openProductsTab(): MainActivity {
        // The database must be ready before MainActivity starts.
        waitForDatabase()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // The tab is found by its tag, not its position; first throws if no tab has it.
        tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.tag == "TAB_PRODUCTS" })!!.select()
        waitUntil { advance(); current(main) is ProductHomeFragment }
        return main
    }

    private fun openProductDetail(name: String): MainActivity {
        val main = openProductsTab()
        waitUntil { advance(); main.findViewById<ViewPager>(R.id.viewpager_product).adapter != null }
        main.findViewById<TextView>(R.id.bt_all_products).performClick()
        // Called for its wait: all 12 products must be in the grid before a row is looked up by
        // name.
        productNames(main, 12)
        val grid = current(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewAllProducts)
        grid.layoutAll()
        // clickRow climbs from the matching text to the nearest ancestor with a click listener.
        grid.findViewsWithText(name).first().clickRow()
        waitUntil { advance(); current(main) is ProductDetailFragment }
        // The product's answer is shown before the test goes on, so none is left to reach the next test.
        waitUntil { advance(); current(main).view?.findViewById<TextView>(R.id.tv_desc)?.text?.isNotEmpty() == true }
        return main
    }

    private fun clickService(main: MainActivity, page: Int) {
        val services = main.findViewById<ViewPager>(R.id.productHomeServicesViewPager)
        waitUntil { advance(); services.adapter != null }
        // Setting currentItem and advancing lets the pager create that page.
        services.currentItem = page
        advance()
        // The page index picks a ServicesPagerEnum entry by ordinal, so it must be within its
        // values.
        val wanted = ProductHomeServicesPagerAdapter.ServicesPagerEnum.values()[page].drawableResId
        // Pages share the image view id, so the click goes to the one whose drawable came from the
        // page's resource.
        services.findViewsWithIdIn(R.id.productServicesImageView)
            .first { shadowOf((it as AppCompatImageView).drawable).createdFromResId == wanted }.performClick()
    }

    private fun chooseOption(main: MainActivity, name: String) {
        // Kept outside the lambda so the list found by the last poll is used for the click.
        var list: RecyclerView? = null
        // The step's title may hold the same word: wait for the option's own row.
        waitUntil { advance(); list = (current(main) as? IdealProductStepTwoFragment)?.view?.findViewById(R.id.recyclerView)
            // Each poll lays the list out so rows for the current step exist before searching.
            list?.layoutAll(); list?.findViewsWithText(name)?.isNotEmpty() == true }
        list!!.findViewsWithText(name).first().clickRow()
    }

    private fun productNames(main: MainActivity, count: Int): List<String> {
        // Counts only once the catalogue is current; any other count keeps polling until waitUntil
        // gives up.
        waitUntil { advance(); current(main) is AllProductsFragment && productNamesNow(main).size == count }
        return productNamesNow(main)
    }

    private fun productNamesNow(main: MainActivity): List<String> {
        val grid = (current(main) as? AllProductsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerViewAllProducts)
        // Scrolls to the last item on each read; names come from the adapter's list, so rows not
        // laid out still count.
        grid?.let { if (it.adapter != null) it.scrollToPosition(it.adapter!!.itemCount - 1) }
        // Only entries with a positive id are taken as products.
        return (grid?.adapter as? ProductGridAdapter)?.list?.filter { it.id > 0 }?.map { it.name } ?: emptyList()
    }

    private fun resultNames(main: MainActivity): List<String> {
        val list = current(main).view?.findViewById<RecyclerView>(R.id.recyclerViewIdealProducts)
        // Same positive-id filter as the catalogue, over the finder's results.
        return (list?.adapter as? ProductGridAdapter)?.list?.filter { it.id > 0 }?.map { it.name } ?: emptyList()
    }

    /**
     * Casts straight to ItemStoreAdapter; another adapter type throws.
     */
    private fun stores(list: RecyclerView) = (list.adapter as ItemStoreAdapter).stores.map { it.name }

    /**
     * The !! fails the test if no fragment is in the container.
     */
    private fun current(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /** As AppTest's, with the app's delayed work let come due while it waits. */
    override fun nextStarted(): Intent {
        var intent: Intent? = null
        // Pops one started activity per poll; a null just advances time and polls again.
        waitUntil { advance(); intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Lets the app's delayed work (its 300 ms waits) come due. */
    private fun advance() {
        // At 100 ms per call, a 300 ms delay comes due after three polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
    }

    private fun RecyclerView.layoutAll() {
        // Exact 1080 × 1920 specs give the list a full screen, so its visible rows are created
        // before lookups.
        measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Taps the row that holds this text: its nearest view with a click listener. */
    private fun android.view.View.clickRow() {
        // The sequence starts at the view itself; if no ancestor has a listener, first() throws
        // NoSuchElementException.
        generateSequence(this) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun android.view.View.findViewsWithText(text: String): List<android.view.View> {
        val out = ArrayList<android.view.View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case.
        findViewsWithText(out, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return out
    }

    private fun android.view.View.findViewsWithIdIn(id: Int): List<android.view.View> {
        val out = ArrayList<android.view.View>()
        // Depth-first walk over the whole subtree that collects every match, including views on
        // pager pages other than the one shown.
        fun walk(v: android.view.View) {
            if (v.id == id) out.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        return out
    }
}
