package br.com.velsaro.suvinil

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.data.mappers.TendencyMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch.CombinationDetailActivity
import br.com.velsaro.suvinil.ui.tendencies.TendenciesActivity
import br.com.velsaro.suvinil.ui.tendencies.TendenciesImageActivity
import br.com.velsaro.suvinil.ui.tendencies.TendencyGroupDetailsActivity
import br.com.velsaro.suvinil.ui.tendencies.TendencyImageActivity
import br.com.velsaro.suvinil.ui.tendencies.YearOfStudyFragment
import br.com.velsaro.suvinil.ui.tendencies.free_images.FreeImageActivity
import br.com.velsaro.suvinil.ui.tendencies.internal_themes.InternalThemesActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadow.api.Shadow

class TrendsTest : AppTest() {

    @Test
    fun trendsShowTheStudyYearsAndOpenCombinationThemesSpotifyAndPdf() {
        val trends = openTrends()
        // The first tab is the 2026 study; page waits until its fragment is laid out and shown.
        var year = page(trends, "2026")

        assertEquals("Estudo de cores 2026", year.text(R.id.tendencies_introduction_title))
        assertEquals("Azul Mar", year.text(R.id.tv_color_name_color_year))
        assertEquals("Combinações do estudo", year.text(R.id.tv_title_study_bomdinations))

        // item waits until row 0 is laid out before its colour strip is clicked; the started
        // intent carries the palette under the "palet" extra.
        year.item(R.id.rv_description_study_bomdinations, 0).findViewById<View>(R.id.container_colors_combination).performClick()
        val detail = nextStarted(trends)
        assertEquals(CombinationDetailActivity::class.java.name, detail.component?.className)
        assertEquals("Mar e Areia", (detail.getSerializableExtra("palet") as PalletModel).name)

        year.item(R.id.rv_themes_tendecy, 0).findViewById<View>(R.id.bt_see_colors_theme_tendecy).performClick()
        // The themes screen's "Quarto" appears only once its data has loaded, hence the wait.
        val themes = Robolectric.buildActivity(InternalThemesActivity::class.java, nextStarted(trends)).setup().get()
        waitUntil { themes.window.decorView.hasText("Quarto") }

        year.findViewById<View>(R.id.img_background_color_year).performClick()
        val photo = Robolectric.buildActivity(TendenciesImageActivity::class.java, nextStarted(trends)).setup().get()
        // The photo screen's first colour row starts an activity whose "color" extra carries the
        // study colour.
        photo.findViewById<View>(R.id.rv_img_colors_tendency).item(0).performClick()
        assertEquals("Azul Mar", (nextStarted(photo).getSerializableExtra("color") as ColorModel).name)

        year.item(R.id.tendencies_free_images_recyclerview, 0).performClick()
        val free = Robolectric.buildActivity(FreeImageActivity::class.java, nextStarted(trends)).setup().get()
        assertEquals("Sala azul", free.findViewById<Toolbar>(R.id.free_images_toolbar).title)

        year.findViewById<View>(R.id.ivBtSpotify).performClick()
        // The Spotify button starts an intent whose data is the playlist URI.
        assertEquals(Uri.parse("https://open.spotify.com/playlist/estudo-de-cores-2026"), nextStarted(trends).data)

        year.findViewById<View>(R.id.bt_download_area).performClick()
        // The user allows storage in the system's dialog; the download manager later reports the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The permission result is fed by hand with request code 1; the download is queued only
        // after this call.
        trends.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val downloads = trends.getSystemService(DownloadManager::class.java)
        val queued = Shadow.extract<ShadowDownloadManager>(downloads)
        // Exactly one request is expected; a second click or grant would make the count 2.
        assertEquals(1, queued.requestCount)
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(queued.getRequest(0))
        // The expected URL is built on backend.url(), so it follows whatever free port the stub
        // took.
        assertEquals(Uri.parse(backend.url() + "/docs/estudo-2026.pdf"), request.uri)
        assertEquals("Estudo-2026.pdf", request.destination.lastPathSegment)
        trends.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Download Completed" }

        // Selecting tab index 1 moves to 2025; the toolbar title follows the shown year.
        trends.findViewById<TabLayout>(R.id.tendenciesSlidingTabs).getTabAt(1)!!.select()
        year = page(trends, "2025")
        assertEquals("Verde Folha", year.text(R.id.tv_color_name_color_year))
        assertEquals("Tendências 2025", trends.findViewById<TextView>(R.id.toolbar_tendency_title).text.toString())
    }

    @Test
    fun yearWithoutThemesOrImagesShowsItsPaletteWithTheUnknownColourBlank() {
        val trends = openTrends()
        trends.findViewById<TabLayout>(R.id.tendenciesSlidingTabs).getTabAt(2)!!.select()
        val year = page(trends, "2024")

        // The elvis treats a list with no adapter as empty, while the next line requires the
        // free-images adapter to be set, since null does not equal 0.
        assertEquals(0, year.findViewById<RecyclerView>(R.id.rv_themes_tendecy).adapter?.itemCount ?: 0)
        assertEquals(0, year.findViewById<RecyclerView>(R.id.tendencies_free_images_recyclerview).adapter?.itemCount)
        val palette = year.findViewById<View>(R.id.grid_colors_year_tendency).findViewById<RecyclerView>(R.id.rvColors)
        waitUntil { palette.childCount == 3 }
        // Of the three palette entries the middle one is the colour with no known name, shown as
        // an empty string.
        assertEquals(listOf("Vermelho Vivo", "", "Vinho"), (0 until 3).map { palette.getChildAt(it).text(R.id.tvColorName) })
    }

    @Test
    fun tendencyGroupAndItsImageOpenByTheirIntents() {
        // The group comes from the mapper's mock and is opened by its own newIntent, not by a
        // click.
        val group = Robolectric.buildActivity(
            TendencyGroupDetailsActivity::class.java,
            TendencyGroupDetailsActivity.newIntent(TendencyMappers.mockAdapoTendency())
        ).setup().get()
        assertEquals("Adapto", group.findViewById<TextView>(R.id.tendencyDetailsTitleTextView).text.toString())
        waitUntil { group.window.decorView.hasText("Tons vibrantes") }
        // The subgroup's colours are named from the catalogue, and the group's combinations show.
        waitUntil { group.window.decorView.hasText("Laranja Vivo") && group.window.decorView.hasText("Contraste Vivo") }

        group.findViewById<View>(R.id.tendencyDetailsImagesRecyclerView).item(0).performClick()
        val image = Robolectric.buildActivity(TendencyImageActivity::class.java, nextStarted(group)).setup().get()
        val colors = image.findViewById<RecyclerView>(R.id.tendencyImageColorsRecyclerView)
        // The image screen's colours load after creation, so their count of 4 is awaited.
        waitUntil { colors.adapter?.itemCount == 4 }
    }

    /** From the app's start: the Colours tab, then its trends entry. */
    private fun openTrends(): FragmentActivity {
        // MainActivity starts from resetIntentLoginSkip's intent; the trend-lab image then starts
        // TendenciesActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
        main.findViewById<View>(R.id.img_trend_lab).performClick()
        val intent = nextStarted(main)
        assertEquals(TendenciesActivity::class.java.name, intent.component?.className)
        val trends = Robolectric.buildActivity(TendenciesActivity::class.java, intent).setup().get()
        waitUntil { trends.findViewById<View>(R.id.tendenciesViewPager).isShown }
        return trends
    }

    /** The view of the year's page once it shows. */
    private fun page(trends: FragmentActivity, year: String): View {
        var view: View? = null
        waitUntil {
            // Other years' fragments may still hold views, so only a shown view whose title ends
            // with the year counts; after selecting 2025, a 2026 view that is no longer shown is
            // passed over.
            view = trends.supportFragmentManager.fragments.filterIsInstance<YearOfStudyFragment>()
                .mapNotNull { it.view }.firstOrNull { it.isShown && it.text(R.id.tendencies_introduction_title).endsWith(year) }
            view != null
        }
        return view!!
    }

    private fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        waitUntil {
            // Each read removes that intent from the queue, so a second call waits for the next
            // start.
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.item(list: Int, position: Int): View = findViewById<View>(list).item(position)

    /**
     * The cast fails if the view is not a RecyclerView; childCount counts only laid-out rows, so
     * position indexes attached children, not adapter positions.
     */
    private fun View.item(position: Int): View {
        val recycler = this as RecyclerView
        waitUntil { recycler.childCount > position }
        return recycler.getChildAt(position)
    }

    /**
     * Searches depth first for a TextView whose whole text equals the given one; "Quarto" does not
     * match "Quarto azul".
     */
    private fun View.hasText(text: String): Boolean =
        this is TextView && this.text.toString() == text ||
            this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) }
}
