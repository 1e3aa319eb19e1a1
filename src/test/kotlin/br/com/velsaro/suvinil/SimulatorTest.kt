package br.com.velsaro.suvinil

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteCombinationModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.CreatePaletteRequest
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabColors.ColorsHomeFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolorcombinations.ColorCombinationsActivity
import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesSimulatorAdapter
import br.com.velsaro.suvinil.ui.tabColors.fragmentdiscover.DiscoverFragment
import br.com.velsaro.suvinil.ui.tabSimulator.SimulatorFragment
import br.com.velsaro.suvinil.ui.tabSimulator.activitycombinations.CombinationsActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypicker.PickerActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activityroomsimulator.RoomSimulatorActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activityroomtype.RoomTypeActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator.SimulatorActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitysearchcolor.SearchColorActivity
import br.com.velsaro.suvinil.ui.customviews.CustomSearchView
import br.com.velsaro.suvinil.utils.simulator.core.colors.search.SuvinilColorApproximator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** The camera's part: identifying a colour in a photo, painting a photo, and painting a sample room. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SimulatorTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    // Catalogue colours (colors.sql): 1 Céu Claro, 8 Vermelho Vivo; the first trend's colours begin
    // with 5 Verde Folha and 2 Azul Mar.
    private val ceuClaro = Color.rgb(180, 210, 240)
    private val vermelhoVivo = Color.rgb(190, 40, 40)
    private val verdeFolha = Color.rgb(50, 150, 70)
    private val azulMar = Color.rgb(40, 90, 180)
    private val leftWall = Color.rgb(230, 230, 230)
    private val rightWall = Color.rgb(92, 107, 192)

    @Test
    @Config(shadows = [CameraTakingAFrame::class])
    fun identifiesTheColourTouchedInACameraShotWithItsCombinations() {
        logIn()
        val main = openMain()
        main.findViewById<View>(R.id.img_trend_discover).performClick()
        waitUntil { main.shown() is DiscoverFragment }
        // The device has a back camera, the user lets the app use it, and it sees a sky-blue wall
        // with a red band at the top.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        CameraTakingAFrame.frame = jpeg(photo { _, y -> if (y < 0.25f) vermelhoVivo else ceuClaro })
        main.findViewById<View>(R.id.bt_2_sim_start).performClick()
        waitUntil { main.shown() is SimulatorFragment }

        val shooter = main.findViewById<View>(R.id.shooter)
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shooter.isEnabled && main.findViewById<ViewGroup>(R.id.camera).childCount == 2
        }
        shooter.performClick()
        val picker = open(nextScreen(main)) as PickerActivity
        val name = picker.findViewById<TextView>(R.id.color_name_text_view)
        waitUntil { name.text.toString() == "Céu Claro" }
        val seeCombinations = picker.findViewById<View>(R.id.tv_see_combinations)
        waitUntil { seeCombinations.visibility == View.VISIBLE }
        seeCombinations.performClick()
        val seen = shadowOf(picker).nextStartedActivity
        assertEquals(ColorCombinationsActivity::class.java.name, seen.component!!.className)
        // There, the architects' tab lists their two combinations with the colour.
        val combinations = open(seen)
        tapShown(combinations.findViewById(R.id.btn_tab_two))
        waitUntil { combinations.findViewById<RecyclerView>(R.id.rv_combinations).adapter?.itemCount == 2 }

        // Touches in a row, on the red band and on the sky blue by turns: after each, "Ver
        // combinações" shows the touched colour's combinations.
        val picture = picker.findViewById<ImageView>(R.id.picture)
        val touches = listOf(0.1f to "Vermelho Vivo", 0.9f to "Céu Claro")
        repeat(5) {
            val (fy, colour) = touches[it % 2]
            val point = viewPoint(picture, 0.5f, fy)
            tap(picture, point[0], point[1])
            waitUntil { name.text.toString() == colour }
            waitUntil { seeCombinations.isShown && combinationsShown(picker).let { palettes -> palettes.isNotEmpty() && palettes.all { p -> p.colors.any { c -> c.name == colour } } } }
        }

        picker.findViewById<View>(R.id.tv_color_combinations_picker).performClick()
        val create = shadowOf(picker).nextStartedActivity
        assertTrue(create.getBooleanExtra("create_combination", false))
        assertEquals("Vermelho Vivo", (create.getSerializableExtra("color_selected") as ColorModel).name)
    }

    @Test
    fun paintsTheWallsOfAGalleryPhotoErasesSavesAndSharesIt() {
        val simulator = simulatorOnTwoWalls()
        val photo = simulator.findViewById<ImageView>(R.id.photo)

        // The first trend colour is chosen from the start; the second is picked from the list.
        tap(photo, photo.width * 0.25f, photo.height * 0.5f)
        waitUntil { pixel(photo, 0.25f, 0.5f) == verdeFolha }
        simulator.findViewById<RecyclerView>(R.id.color_list).item(2).findViewById<View>(R.id.ivLayoutColor).performClick()
        tap(photo, photo.width * 0.75f, photo.height * 0.5f)
        waitUntil { pixel(photo, 0.75f, 0.5f) == azulMar }
        assertEquals(verdeFolha, pixel(photo, 0.25f, 0.5f))
        saveScreen(simulator, "painted-photo")

        // The eraser: a stroke across the left wall's middle gives the photo back there.
        val eraserToggle = simulator.findViewById<View>(R.id.bt_eraser_toggle)
        waitUntil { eraserToggle.isEnabled }
        eraserToggle.performClick()
        val eraser = simulator.findViewById<View>(R.id.eraser)
        stroke(eraser, (0..10).map { floatArrayOf(photo.left + photo.width * (0.05f + it * 0.04f), photo.top + photo.height * 0.5f) })
        waitUntil { pixel(photo, 0.25f, 0.5f) == leftWall }
        assertEquals(verdeFolha, pixel(photo, 0.25f, 0.1f))

        simulator.findViewById<View>(R.id.bt_save).performClick()
        waitUntil { dialogWith(R.id.bt_share_dialog) != null }
        dialogWith(R.id.bt_share_dialog)!!.findViewById<View>(R.id.bt_share_dialog).performClick()
        val chooser = shadowOf(simulator).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null)

        // A colour found by the search paints next, with the eraser put away.
        simulator.findViewById<View>(R.id.bt_search_color).performClick()
        val search = Robolectric.buildActivity(SearchColorActivity::class.java, shadowOf(simulator).nextStartedActivity).setup().get()
        search.findViewById<CustomSearchView>(R.id.customSearchView_color).editText.setText("R302")
        search.findViewById<RecyclerView>(R.id.recyclerViewColorSearch).item(0).findViewById<View>(R.id.ivLayoutColor).performClick()
        waitUntil {
            tap(photo, photo.width * 0.25f, photo.height * 0.5f)
            pixel(photo, 0.25f, 0.5f) == vermelhoVivo
        }

        // Each tap of rotate turns the photo a quarter.
        tapShown(simulator.findViewById(R.id.bt_rotate))
        assertEquals(90f, photo.rotation)
    }

    @Test
    fun theFavouritesTabListsEveryFavouriteColour() {
        waitForDatabase()
        logIn()
        val colours = koin<ColorRepository>()
        for (id in listOf(1, 9)) runBlocking { colours.setFavoriteColor((colours.getLocalColorById(id) as ResultRequest.Success).data.data!!) }
        val simulator = simulatorOnTwoWalls()
        tapTab(simulator, 1)

        // Row 0 is the card of the colour in use; each favourite has a row after it.
        val list = simulator.findViewById<RecyclerView>(R.id.color_list)
        waitUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tv_name)?.text.toString() == "Céu Claro" }
        assertEquals("Vinho", list.item(2).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun aFamilyTappedInTheColoursTabPaintsWithAColourChosenInItsSheet() {
        val simulator = simulatorOnTwoWalls()
        val photo = simulator.findViewById<ImageView>(R.id.photo)
        tapTab(simulator, 2)

        // Row 0 is the card of the colour in use, as wide as the list; the families follow, the
        // blues first.
        val families = simulator.findViewById<RecyclerView>(R.id.color_list)
        waitUntil { families.adapter is ColorFamiliesSimulatorAdapter }
        families.scrollToPosition(1)
        tapShown(families.item(1).findViewById(R.id.ivFamily))
        var sheet: Fragment? = null
        waitUntil { sheet = simulator.supportFragmentManager.findFragmentByTag("SelectColorDialog"); sheet?.view != null }
        tapShown(sheet!!.requireView().findViewById<RecyclerView>(R.id.rvColors).item(1).findViewById(R.id.containerItem))
        tap(photo, photo.width * 0.25f, photo.height * 0.5f)
        waitUntil { pixel(photo, 0.25f, 0.5f) == azulMar }
    }

    @Test
    fun undoTakesBackTheLastOfTwoTouchesThenTheFirst() {
        val simulator = simulatorOnTwoWalls()
        val photo = simulator.findViewById<ImageView>(R.id.photo)

        tap(photo, photo.width * 0.25f, photo.height * 0.5f)
        waitUntil { pixel(photo, 0.25f, 0.5f) == verdeFolha }
        tap(photo, photo.width * 0.75f, photo.height * 0.5f)
        waitUntil { pixel(photo, 0.75f, 0.5f) == verdeFolha }

        val undo = simulator.findViewById<View>(R.id.bt_undo)
        waitUntil { undo.isEnabled }
        undo.performClick()
        waitUntil { pixel(photo, 0.75f, 0.5f) == rightWall }
        assertEquals(verdeFolha, pixel(photo, 0.25f, 0.5f))
        undo.performClick()
        waitUntil { pixel(photo, 0.25f, 0.5f) == leftWall }
        waitUntil { !undo.isEnabled }
    }

    @Test
    fun paintsARoomAndOneOfItsWallsWithColoursOfTheUsersCombinationAndSharesIt() {
        logIn()
        runBlocking { koin<PalettesRepository>().createPalette(CreatePaletteRequest("Quarto azul", arrayListOf(1, 8))) }
        val main = openMain()
        val simulator = main.openSimulator()
        simulator.requireView().findViewById<View>(R.id.rooms).performClick()
        val combinations = open(nextScreen(main)) as CombinationsActivity
        val list = combinations.findViewById<RecyclerView>(R.id.recyclerViewMyCombinations)
        list.item(0).findViewById<View>(R.id.cardview_palet_list).performClick()
        val roomType = open(nextScreen(combinations)) as RoomTypeActivity
        val pager = roomType.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        waitUntil { pager.childCount > 0 }
        pager.getChildAt(0).findViewById<View>(R.id.img_room_type_page).performClick()
        val room = open(nextScreen(roomType)) as RoomSimulatorActivity

        val photo = room.findViewById<ImageView>(R.id.photo)
        val wall = pixel(photo, 0.5f, 0.4f)
        val floor = pixel(photo, 0.5f, 0.95f)
        room.findViewById<RecyclerView>(R.id.color_list).item(0).performClick()
        // The walls (the room's full mask) take the first colour of the combination, Céu Claro.
        waitUntil { pixel(photo, 0.5f, 0.4f) != wall }
        val painted = pixel(photo, 0.5f, 0.4f)
        assertTrue(Color.blue(painted) > Color.red(painted) && Color.blue(painted) < Color.blue(wall))
        assertEquals(floor, pixel(photo, 0.5f, 0.95f))

        // One wall: in the geometric mode a colour, then a tap on the middle wall, paint that wall.
        room.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitUntil { pixel(photo, 0.5f, 0.4f) == wall }
        room.findViewById<RecyclerView>(R.id.color_list).item(1).performClick()
        tap(photo, photo.width * 0.5f, photo.height * 0.4f)
        waitUntil { Color.red(pixel(photo, 0.5f, 0.4f)) > 2 * Color.blue(pixel(photo, 0.5f, 0.4f)) }
        assertEquals(wall, pixel(photo, 0.1f, 0.4f))
        saveScreen(room, "painted-room")

        // The user grants the storage the save asks for.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        room.findViewById<View>(R.id.bt_save_room_sim).performClick()
        waitUntil { dialogWith(R.id.bt_share_dialog) != null }
        dialogWith(R.id.bt_share_dialog)!!.findViewById<View>(R.id.bt_share_dialog).performClick()
        val chooser = shadowOf(room).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun theNearestCatalogueColourIsTheOneClosestInLabAfterTheChannelWeights() {
        val colors = listOf(
            ColorModel(1).apply { red = 180; green = 210; blue = 240 },
            ColorModel(8).apply { red = 190; green = 40; blue = 40 },
            ColorModel(12).apply { red = 70; green = 70; blue = 75 }
        )
        val approximator = SuvinilColorApproximator(colors)

        assertEquals(8, approximator.getApproximateColor(vermelhoVivo).id)
        assertEquals(1, approximator.getApproximateColor(Color.rgb(170, 200, 255)).id)
        assertEquals(12, approximator.getApproximateColor(Color.BLACK).id)
        assertEquals(8, approximator.getApproximateColor(Color.rgb(255, 0, 0)).id)
    }

    /** The device's storage, where the simulators save: mounted, with the public folders in it. */
    @Before
    fun mountStorage() {
        val storage = File("target/external-storage").absoluteFile.toPath()
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    // ---- the user's way to each screen ----

    private fun openMain(): MainActivity {
        waitForDatabase()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
        waitUntil { main.shown() is ColorsHomeFragment }
        return main
    }

    /** At SDK 35 the main screen has no simulator tab: the simulator opens as its start screen does. */
    private fun MainActivity.openSimulator(): SimulatorFragment {
        pushFragment(SimulatorFragment.newInstanceSimulator())
        waitUntil { shown() is SimulatorFragment }
        return shown() as SimulatorFragment
    }

    /** Taps the gallery button and plays the gallery's part: the user picks [file]. Answers the
     * screen the simulator goes on to. */
    private fun pickFromGallery(main: MainActivity, file: File): Activity {
        val fragment = main.shown() as SimulatorFragment
        return pickFromGallery(fragment, file)
    }

    private fun pickFromGallery(fragment: SimulatorFragment, file: File): Activity {
        val main = fragment.requireActivity()
        fragment.requireView().findViewById<View>(R.id.gallery).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return open(nextScreen(main))
    }

    /** The next screen [activity] started (intents for the host, such as the gallery's, aside). */
    private fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(activity).nextStartedActivity; next?.component != null }
        return next!!
    }

    /** The simulator, from the start, on a gallery photo of two walls, ready to paint. */
    private fun simulatorOnTwoWalls(): SimulatorActivity {
        val main = openMain()
        val simulator = pickFromGallery(main.openSimulator(), photo { x, _ -> if (x < 0.5f) leftWall else rightWall }) as SimulatorActivity
        val photo = simulator.findViewById<ImageView>(R.id.photo)
        waitUntil { (photo.drawable as? BitmapDrawable)?.bitmap?.width == 720 && photo.width > 0 }
        return simulator
    }

    private fun open(intent: Intent): Activity {
        val screen = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    // ---- the host's part and reading the screens ----

    /** Taps the simulator's tab at [position], as the user does. */
    private fun tapTab(simulator: SimulatorActivity, position: Int) {
        tapShown(simulator.findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.view)
    }

    /** Taps "Ver combinações" and answers the palettes of the screen it opens. */
    private fun combinationsShown(picker: Activity): List<PalletModel> {
        tapShown(picker.findViewById(R.id.tv_see_combinations))
        @Suppress("UNCHECKED_CAST")
        val combinations = shadowOf(picker).nextStartedActivity.getSerializableExtra("combinations") as ArrayList<PaletteCombinationModel>
        return combinations.flatMap { it.list }
    }

    private fun jpeg(file: File): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        android.graphics.BitmapFactory.decodeFile(file.path).compress(Bitmap.CompressFormat.JPEG, 95, out)
        return out.toByteArray()
    }

    /** A 720×720 photo file drawn by [color] of each point (fractions of the side). */
    private fun photo(color: (Float, Float) -> Int): File {
        val size = 720
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (y in 0 until size) for (x in 0 until size) bitmap.setPixel(x, y, color(x / size.toFloat(), y / size.toFloat()))
        val file = File(app.cacheDir, "photo-${System.nanoTime()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** A finger drawn through [points] (view coordinates). */
    private fun stroke(view: View, points: List<FloatArray>) {
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, p ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, action, p[0], p[1], 0))
        }
        // The display draws a frame of the stroke.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val last = points.last()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + points.size * 20L, MotionEvent.ACTION_UP, last[0], last[1], 0))
    }

    /** The view's point over the image's point at fractions ([fx], [fy]) of its size. */
    private fun viewPoint(view: ImageView, fx: Float, fy: Float): FloatArray {
        val d = view.drawable
        val point = floatArrayOf(d.intrinsicWidth * fx, d.intrinsicHeight * fy)
        view.imageMatrix.mapPoints(point)
        return point
    }

    /** The shown bitmap's pixel at fractions of its size. */
    private fun pixel(view: ImageView, fx: Float, fy: Float): Int {
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        return bitmap.getPixel((bitmap.width * fx).toInt(), (bitmap.height * fy).toInt())
    }

    private fun dialogWith(id: Int) = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(id) != null }
}

/** The camera's part: a shot delivers the JPEG of the frame it sees. */
@Implements(Camera::class)
class CameraTakingAFrame : ShadowCamera() {

    @RealObject
    private lateinit var camera: Camera

    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        jpeg?.onPictureTaken(frame, camera)
    }

    companion object {
        var frame = ByteArray(0)
    }
}
