/*
 * Screen for connecting a Pico device over Bluetooth and showing whether it is connected and its
 * battery level. onCreate builds the layout and wires the buttons. When a color is being selected
 * and PicoService.mPico is already set, it forwards straight to ColorDiscoverActivity. Each
 * onResume resets the service if no device is held, asks for the permissions this SDK level needs,
 * then calls attachPico. attachPico checks that Bluetooth and location are on and registers
 * PicoService listeners. Those listeners store the battery level in batteryStatus and call
 * setConnectedLayout, which redraws the texts through setConnectText.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypico

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_ADMIN
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.services.PicoService
import br.com.velsaro.suvinil.utils.extensions.isBluetoothEnabled
import br.com.velsaro.suvinil.utils.extensions.isGpsEnabledAndroid8
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.questionInvert
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import kotlinx.android.synthetic.main.activity_connect.*

class ConnectActivity : CreateCombinationClosableActivity() {

    companion object {
        /**
         * Builds the intent on the application context. The extra keys must match the ones this
         * activity reads back, such as "isSelectColor" in the lazy property below.
         */
        fun newIntent(
            isSelectColor: Boolean = false,
            origin: String
        ) =
            Intent(SuvinilApplication.instance, ConnectActivity::class.java).apply {
                putExtra("isSelectColor", isSelectColor)
                putExtra("from", origin)
            }
    }

    // Read once on first use and false when the extra is absent. The !! throws if the activity has
    // no intent.
    private val isSelectColor by lazy {
        intent!!.getBooleanExtra("isSelectColor", false)
    }

    // Battery level as text, shown in the battery label. It stays "0" until the battery listener
    // fires, so the label first reads "Nível da bateria: 0%".
    var batteryStatus = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect)

        // finish() keeps the back button from returning here once the device screen opens.
        if (isSelectColor && PicoService.mPico != null) {
            startActivity(ColorDiscoverActivity.newIntent(isSelectColor))
            finish()
        }

        setTransparentStatusBar()
        configureToolbar()
        // Starts with the disconnected instructions; the connected text only appears after
        // setConnectedLayout(true).
        setConnectText(false)

        bt_connect.setOnClickListener {

            analytics.registerConnectToColoriEvent()
            // With both radios on, ConnectLoadingActivity takes over the connection. Otherwise
            // attachPico tells the user which one is off.
            if (isBluetoothEnabled() && isGpsEnabledAndroid8()) {
                startActivity(ConnectLoadingActivity.newIntent(isSelectColor))
            } else attachPico()
        }
        bt_disconnect.setOnClickListener {
            PicoService.kill()
        }

        ic_bt_colori.setOnClickListener {
            startActivity(ColorDiscoverActivity.newIntent(isSelectColor))
        }

    }


    fun configureToolbar() {
        layout_toolbar?.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        ic_toolbar_item?.visibility = View.INVISIBLE

        ic_back?.setImageResource(R.drawable.ic_back)
        bt_back?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun registerScreen() {
        super.registerScreen()
        analytics.setScreenName(screenNameHelper.builConnectDeviceScreenName(intent))
    }

    override fun onResume() {
        super.onResume()



        // With no device held, the service is torn down so that a later connection starts from a
        // fresh state.
        if (PicoService.mPico == null) {
            PicoService.kill()
        }
        if (PicoService.mPico == null) {
            // From Android Q up, fine location plus BLUETOOTH_ADMIN are required; below Q, coarse
            // location is enough.
            if (!hasRequiredPermissions()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestPermissionsAboveAndroidQ()
                } else {
                    requestPermissionBelowAndroidQ()
                }
            }
        }


        // Runs whether or not permissions are granted yet. When the user grants them,
        // onUserPermissionStatus calls attachPico again.
        attachPico()
    }

    private fun requestPermissionBelowAndroidQ() {
        requestPermissionsBase({ onUserPermissionStatus(it) }, ACCESS_COARSE_LOCATION)
    }

    // Permission callback: on grant it retries attachPico, on denial it only shows the location
    // message.
    private fun onUserPermissionStatus(permission: Boolean) {
        if (permission) {
            attachPico()
        } else {
            message(string(R.string.msg_location_permission))
        }
    }

    private fun requestPermissionsAboveAndroidQ() {
        requestPermissionsBase({ onUserPermissionStatus(it) }, ACCESS_FINE_LOCATION, BLUETOOTH_ADMIN)
    }

    private fun hasRequiredPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasPermission(ACCESS_FINE_LOCATION) && hasPermission(BLUETOOTH_ADMIN)
        } else {
            hasPermission(ACCESS_COARSE_LOCATION)
        }
    }

    private fun attachPico() {

        if (!isBluetoothEnabled()) {
            message(string(R.string.msg_bluetooth))
            return
        }

        // On Android 8+ location services must be on. Confirming the prompt opens the system
        // location settings with request code 111.
        if (!isGpsEnabledAndroid8()) {
            questionInvert(
                string(R.string.msg_location),
                string(R.string.msg_location_ok),
                string(R.string.msg_location_cancel),
                { startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 111) })
            return
        }

        // The battery listener is registered only once the started listener fires, so the layout
        // changes only after the first battery reading. The connected flag captured from the start
        // callback decides which layout is shown.
        PicoService.mListenerPicoStarted = { connected, _ ->

            tv_bluetooth_name.text = string(R.string.tv_colori)
            PicoService.mListenerBatteryLevel = { level ->
                batteryStatus = level.toString()
                setConnectedLayout(connected)
            }
        }
    }

    // Connected shows the device icon and status block and hides the connect button; disconnected
    // does the reverse.
    fun setConnectedLayout(status: Boolean) {
        setConnectText(status)
        if (status) {
            ic_bt_colori?.visible()
            layout_bluetooth_connected?.visible()
            bt_connect?.invisible()
        } else {
            ic_bt_colori?.invisible()
            layout_bluetooth_connected?.invisible()
            bt_connect?.visible()
        }
    }

    // Each text is assembled from several string pieces, and boldPositions picks which of those
    // pieces are styled bold. Trailing spaces are appended to the resource strings so the pieces
    // do not run together.
    private fun setConnectText(status: Boolean) {
        if (status) {
            tv_1_connect?.text = string(R.string.tv_1_connected)
            tv_2_connect?.setCustomFontAndColor(CustomSpanSetup().apply {
                boldPositions = arrayListOf(1)
            }, { }, resources.getString(R.string.tv_21_connected) + " ",
                resources.getString(R.string.tv_22_connected))
            tv_battery_status?.setCustomFontAndColor(CustomSpanSetup().apply {
                boldPositions = arrayListOf(1, 2)
            }, { }, "Nível da bateria: ", batteryStatus, "%")
        } else {
            tv_1_connect?.text = string(R.string.tv_1_connect)
            tv_2_connect?.setCustomFontAndColor(CustomSpanSetup().apply {
                boldPositions = arrayListOf(1, 3, 5)
            }, { }, resources.getString(R.string.tv_21_connect) + " ",
                resources.getString(R.string.tv_22_connect) + " ",
                resources.getString(R.string.tv_23_connect) + " ",
                resources.getString(R.string.tv_24_connect) + " ",
                resources.getString(R.string.tv_25_connect) + " ",
                resources.getString(R.string.tv_26_connect) + " ",
                resources.getString(R.string.tv_27_connect))
        }
    }


}
