/*
 * Drives the app through Robolectric from the Colours tab to a Bluetooth colour sensor, then
 * checks reading and calibrating, handing a read colour back to a combination, disconnection,
 * nearest-colour matching by distance, and favouriting sensor combinations. connectFromColoursTab
 * walks the user's path, leaving the reading screen in discover and the service in service.
 * runServices plays the system's part, starting PicoService for queued intents and destroying it
 * once it stops itself. State shared between screens lives in static fields of PicoConnector,
 * PicoService and CreateCombinationHelper, which forgetTheSensor resets after each test. Tests
 * that use discover or service must call connectFromColoursTab first.
 */
package br.com.velsaro.suvinil

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.app.services.PicoService
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.domain.OriginScreenEnum
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabColors.ColorsHomeFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabColors.activitypicocolorinfo.PicoColorInfoActivity
import br.com.velsaro.suvinil.ui.tabColors.activitypicocolors.PicoColorsActivity
import br.com.velsaro.suvinil.ui.tabColors.fragmentdiscover.DiscoverFragment
import br.com.velsaro.suvinil.utils.helpers.CreateCombinationHelper
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.CalibrateActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ColorDiscoverActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ConnectActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ConnectLoadingActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.combinations.CombinationDetailPicoActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.combinations.CombinationListPicoActivity
import br.com.velsaro.suvinil.utils.simulator.core.colors.search.SuvinilColorApproximator
import com.zalbevia.picoio.color.LAB
import com.zalbevia.picoio.hardware.PicoConnector
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import stub.device.PicoSensor
import java.time.Duration

/** The Bluetooth colour sensor (the stand-in stub.device.PicoSensor) and the combinations of a read colour. */
class SensorTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the sensor is built on first use; JUnit makes a new test instance per test, so each
     * test gets its own sensor.
     */
    private val sensor by lazy { PicoSensor("C0:FF:EE:00:00:01", 0x0102030405060708L, 0xB4D2F0) }
    /**
     * Null while no PicoService runs; runServices sets it on the first start intent and back to
     * null once the service has stopped itself, which the disconnect test waits for.
     */
    private var service: ServiceController<PicoService>? = null
    /**
     * Set only by connectFromColoursTab; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discover: ColorDiscoverActivity

    @After
    fun forgetTheSensor() {
        // A new process starts with no connector, no sensor held and no colour to hand back.
        PicoConnector::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // These fields are static, so without this reset they would carry one test's connection,
        // battery level and queued colours into the next.
        PicoService.mPico = null
        PicoService.batteryLevel = 0
        CreateCombinationHelper.mColorsToBeAdded.clear()
    }

    @Test
    fun sensorReadsAColourAsItsThreeNearestCatalogueColoursAndCalibrates() {
        val connect = connectFromColoursTab()
        // Connecting must leave the service in the foreground with a notification posted.
        assertTrue(shadowOf(service!!.get()).lastForegroundNotification != null)

        // Pausing and resuming runs the connect screen's resume path again; after that the battery
        // text must show 80%.
        connect.pause().resume()
        waitUntil { text(connect.get(), R.id.tv_battery_status) == "Nível da bateria: 80%" }

        discover.findViewById<View>(R.id.bt_calibrate).performClick()
        // nextStarted() gives the intent the reading screen started, so CalibrateActivity gets the
        // extras the app passed.
        val calibrate = Robolectric.buildActivity(CalibrateActivity::class.java, nextStarted()).setup().get()
        calibrate.findViewById<View>(R.id.bt_calibrate_calibrate_activity).performClick()
        // The button's text turning to the OK string marks the end of calibration; by then the
        // sensor must have counted exactly one.
        waitUntil { text(calibrate, R.id.bt_calibrate_calibrate_activity) == calibrate.getString(R.string.bt_calibrate_ok) }
        assertEquals(1, sensor.calibrations())

        discover.findViewById<View>(R.id.bt_read_color).performClick()
        val info = Robolectric.buildActivity(PicoColorInfoActivity::class.java, nextStarted()).setup().get()
        info.findViewById<View>(R.id.bt_pico_info_ok).performClick()
        val colours = Robolectric.buildActivity(PicoColorsActivity::class.java, nextStarted()).setup().get()
        // The three nearest catalogue colours, nearest first, each with its dE; 0.0 dE for the
        // first means the reading equals that catalogue colour.
        assertEquals(
            listOf("Céu Claro", "0.0 dE", "Azul Névoa", "15.2 dE", "Cinza Gelo", "16.5 dE"),
            listOf(R.id.bi_color_name, R.id.bi_de, R.id.sio_color_name, R.id.sio_de, R.id.sit_color_name, R.id.sit_de).map { text(colours, it) }
        )
        // The sensor's own button reads again into the same screen.
        sensor.setColour(0x46464B)
        sensor.pressButton()
        // Polled, since the new reading may reach the screen after pressButton returns.
        waitUntil { text(colours, R.id.bi_color_name) == "Grafite" }

        colours.findViewById<View>(R.id.bi).performClick()
        val detail = nextStarted()
        // Tapping the best match opens the colour modal, passing its ColorModel under "color";
        // N402 is the code expected for Grafite.
        assertEquals(ColorModalActivity::class.java.name, detail.component!!.className)
        assertEquals("N402", (detail.getSerializableExtra("color") as ColorModel).code)
    }

    @Test
    fun colourReadForACombinationBeingMadeIsHandedBackToIt() {
        connectFromColoursTab()
        // With the colour info marked as shown, the reading screen goes straight to
        // PicoColorsActivity, as the steps below expect.
        koin<PreferencesHelper>().setShowedColorInfo(true)
        // Opened with the add-colour origin while the sensor is already connected, the screen
        // finishes itself at once and starts the reading screen.
        val add = Robolectric.buildActivity(ConnectActivity::class.java,
            ConnectActivity.newIntent(true, OriginScreenEnum.DISCOVER_COLOR_ADD_COLOR.value)).setup().get()
        // Connected already: straight on to reading.
        assertTrue(add.isFinishing)
        val reading = Robolectric.buildActivity(ColorDiscoverActivity::class.java, nextStarted()).setup().get()
        // Any new start intent goes to the running PicoService instance instead of creating a
        // second one.
        runServices()

        reading.findViewById<View>(R.id.bt_read_color).performClick()
        val colours = Robolectric.buildActivity(PicoColorsActivity::class.java, nextStarted()).setup().get()
        colours.findViewById<View>(R.id.bi).performClick()
        // Both screens close after the pick, and the picked colour is queued in
        // CreateCombinationHelper.mColorsToBeAdded.
        waitUntil { colours.isFinishing && reading.isFinishing }
        assertEquals(listOf("A101"), CreateCombinationHelper.mColorsToBeAdded.map { it.code })
    }

    @Test
    fun sensorThatDisconnectsClosesTheReadingScreenAndStopsTheService() {
        connectFromColoursTab()

        sensor.switchOff()
        // runServices runs inside the wait so the service's self-stop is noticed; service becomes
        // null only when runServices destroys it.
        waitUntil { runServices(); discover.isFinishing && service == null }
        assertEquals(null, PicoService.mPico)
    }

    @Test
    fun labIsMatchedToTheNearestCatalogueColoursByDistance() {
        waitForDatabase()
        // Any answer other than Success fails the test here with a ClassCastException.
        val result = runBlocking { koin<ColorRepository>().getAllColors() } as ResultRequest.Success
        val approximator = SuvinilColorApproximator(result.data.list)

        // Name and distance of the three nearest colours, the distance as the string the
        // approximator gives.
        fun nearest(lab: LAB) = approximator.getApproximateColorPicoQTD(lab, 3).map { it.name to it.distance }
        assertEquals(listOf("Grafite" to "0.0", "Cinza Chumbo" to "12.3", "Azul Ardósia" to "20.0"), nearest(LAB(29.89f, 1.14f, -3.0f)))
        // A neutral mid grey: the order follows ascending distance, 8.6 then 17.7 then 20.3.
        assertEquals(listOf("Cinza Chumbo" to "8.6", "Cinza Concreto" to "17.7", "Grafite" to "20.3"), nearest(LAB(50f, 0f, 0f)))
    }

    @Test
    fun combinationsWithTheSensorsColourAreFavouritedAndOpenTheirDetail() {
        // The email is the account whose backend favourites are checked below.
        val email = logIn()
        waitForDatabase()
        val list = Robolectric.buildActivity(CombinationListPicoActivity::class.java, CombinationListPicoActivity.newIntent()).setup().get()
        val palettes = list.findViewById<RecyclerView>(R.id.rvCombinationsList)
        waitUntil { palettes.adapter?.itemCount == 3 }
        palettes.item(0).findViewById<View>(R.id.img_like_palet).performClick()
        // Liking the first palette must leave palette 1 as the account's only favourite on the
        // backend.
        waitUntil { backend.store().favourites(email, "palettes") == setOf(1) }

        palettes.item(0).findViewById<View>(R.id.cardview_palet_list).performClick()
        val detail = Robolectric.buildActivity(CombinationDetailPicoActivity::class.java, nextStarted()).setup().get()
        val colours = detail.findViewById<RecyclerView>(R.id.recyclerViewPalet)
        waitUntil { colours.adapter?.itemCount == 3 }
    }

    // ---- the user's way to the sensor ----

    /** Logged in, with Bluetooth and location on: Colours tab → identify → sensor → connect, the
     * sensor advertising, on to the reading screen ([discover]). Answers the connect screen. */
    private fun connectFromColoursTab(): ActivityController<ConnectActivity> {
        logIn()
        // Install-time permissions, as Android grants them; Bluetooth, location on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        waitForDatabase()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.resetIntentLoginSkip()).setup().get()
        waitUntil { main.shown() is ColorsHomeFragment }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        main.findViewById<View>(R.id.img_trend_discover).performClick()
        waitUntil { main.shown() is DiscoverFragment }
        main.findViewById<View>(R.id.bt_3_sim_start).performClick()

        // The controller is kept, not just the activity, so the first test can pause and resume
        // the connect screen.
        val connect = Robolectric.buildActivity(ConnectActivity::class.java, nextStarted()).setup()
        // The user allows the permissions the screen asks for.
        val asked = shadowOf(connect.get()).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An IntArray of zeros reports each permission as PERMISSION_GRANTED, whose value is 0.
        connect.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))

        connect.get().findViewById<View>(R.id.bt_connect).performClick()
        val loading = Robolectric.buildActivity(ConnectLoadingActivity::class.java, nextStarted()).setup().get()
        // Each round starts any queued service intent and makes the sensor advertise again,
        // repeating until the service holds a sensor in PicoService.mPico.
        waitUntil { runServices(); sensor.advertise(); PicoService.mPico != null }
        waitUntil {
            // Each round moves the main looper 500 ms forward, letting the loading screen's
            // delayed work run until it finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            loading.isFinishing
        }
        discover = Robolectric.buildActivity(ColorDiscoverActivity::class.java, nextStarted()).setup().get()
        // Runs any service start the reading screen queued on creation.
        runServices()
        return connect
    }

    /** Runs the PicoService intents the app started, as the system would: one instance while it
     * lives, destroyed when it stops itself. */
    private fun runServices() {
        // Loops until the queue of started service intents is empty.
        while (true) {
            // A service that stopped itself is destroyed first, so a later intent builds a fresh
            // instance, as the system would.
            service?.takeIf { shadowOf(it.get()).isStoppedBySelf }?.let { it.destroy(); service = null }
            val intent = shadowOf(app).nextStartedService ?: return
            // Intents for other services are taken off the queue and skipped.
            if (intent.component?.className != PicoService::class.java.name) continue
            // create() runs only for a new instance, so onCreate runs once per service lifetime.
            val running = service ?: Robolectric.buildService(PicoService::class.java, intent).create()
            service = running
            // Every command is delivered with flags 0 and start id 1.
            running.withIntent(intent).startCommand(0, 1)
        }
    }

    /**
     * Throws NullPointerException if the activity has no view with that id.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
