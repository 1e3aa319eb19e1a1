/*
 * Runs a foreground service that connects to a Pico device through PicoConnector and passes its
 * events to the app through callback properties on the companion object. start() and kill() send
 * intents to the service, and onStartCommand branches on the intent action: the show action
 * connects, and the delete action cancels the connection attempt and stops the service. The
 * connected device and its last battery level live in companion fields. The service callbacks
 * share these fields with the UI code that assigns the listeners. Assigning a started or battery
 * listener at once replays the current state to it. onCreate moves the service to the foreground
 * right away, because start() uses startForegroundService on Oreo and above.
 */
package br.com.velsaro.suvinil.app.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import com.zalbevia.picoio.color.LAB
import com.zalbevia.picoio.color.SensorData
import com.zalbevia.picoio.hardware.Pico
import com.zalbevia.picoio.hardware.PicoConnector
import com.zalbevia.picoio.hardware.PicoConnectorListener
import com.zalbevia.picoio.hardware.PicoError
import com.zalbevia.picoio.hardware.PicoListener
import kotlin.properties.Delegates

class PicoService : Service(), PicoConnectorListener, PicoListener {

    companion object {

        const val TAG = "PicoService"

        const val ACTION_SHOW_PICO = "br.com.velsaro.suvinil.app.services.PICO_SHOW"
        const val ACTION_DELETE_PICO = "br.com.velsaro.suvinil.app.services.PICO_DELETE"

        private const val FOREGROUND_NOTIFICATION_ID = 2

        /**
         * Start the Service
         */
        fun start() {
            Log.d(TAG, "execute")
            // The intent names this service class explicitly, so the action only chooses the
            // branch taken in onStartCommand.
            val myIntent: Intent = Intent(
                ACTION_SHOW_PICO,
                null,
                SuvinilApplication.instance,
                PicoService::class.java)
            // Start service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Oreo on, a service started this way must call startForeground soon after it
                // starts, which onCreate does through goForeground.
                SuvinilApplication.instance.startForegroundService(myIntent)
            } else {
                SuvinilApplication.instance.startService(myIntent)
            }
        }

        /**
         * Kill the Service
         */
        fun kill() {
            // disconnect Colori
            mPico?.disconnect()
            mPico = null
            batteryLevel = null
            // State is cleared and listeners are told the device is disconnected before the delete
            // intent is sent, so the UI updates even if the service is not running.
            mListenerPicoStarted(false, "")
            // Kill service
            Log.d(TAG, "kill")
            val myIntent: Intent = Intent(
                ACTION_DELETE_PICO,
                null,
                SuvinilApplication.instance,
                PicoService::class.java)
            // Start service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SuvinilApplication.instance.startForegroundService(myIntent)
            } else {
                SuvinilApplication.instance.startService(myIntent)
            }

        }

        /**
         * Colori Listeners
         */
        var mListenerColor: (LAB) -> Unit = {}
        var mListenerCalibrate: (Boolean) -> Unit = {}

        /**
         * Assigning a new listener runs this observer, which calls the listener just set with the
         * current state. When connected, it passes true with the device name and asks for a fresh
         * battery level. Otherwise it passes false and an empty name.
         */
        var mListenerPicoStarted : (Boolean, String) -> Unit by Delegates.observable({ _, _ -> })
        { _, oldValue, newValue ->
            if (mPico != null){
                mListenerPicoStarted(mPico != null, mPico!!.name)
                mPico!!.sendBatteryLevelRequest()
            } else {
                mListenerPicoStarted(mPico != null, "")
            }
        }

        /**
         * Replays the last known battery level to a newly assigned listener. Nothing is sent while
         * the level is null, as it is after kill() or a disconnect.
         */
        var mListenerBatteryLevel : (Int) -> Unit by Delegates.observable({ _ -> })
        { _, oldValue, newValue ->
            if (batteryLevel != null) mListenerBatteryLevel(batteryLevel!!)
        }

        /**
         * Colori Properties
         */
        var mPico: Pico? = null
        /**
         * Starts at 0 rather than null, so a battery listener assigned before any connection
         * receives 0.
         */
        var batteryLevel: Int? = 0
    }

    /**
     * PicoConnectorListener : When Colori Connect or Disconnect
     */
    override fun onConnectSuccess(pico: Pico?) {
        Log.d(TAG, "onConnectSuccess")
        if (pico != null) {
            mPico = pico
            // Registers the service as the PicoListener, so battery, LAB, calibration and
            // disconnect events arrive in the methods below. The reply to the battery request
            // arrives in onFetchBatteryLevel.
            mPico!!.setListener(this)
            mPico!!.sendBatteryLevelRequest()
            // Listeners show 0 until the requested level comes back.
            mListenerBatteryLevel(0)
            mListenerPicoStarted(true, mPico!!.name)
        } else {
            Log.d(TAG, "connected BUT PICO IS NULL?!?!?")
            mListenerPicoStarted(false, "")
        }
    }

    override fun onConnectFail(error: PicoError) {
        Log.d(TAG, "onConnectFail")
        mListenerPicoStarted(false, "")
        // Once stopped, a later start() creates the service again and makes a new connect attempt.
        stopSelf()
    }

    /**
     * PicoListener :  When Colori Update Value
     */
    override fun onFetchBatteryStatus(pico: Pico, status: Pico.BatteryStatus) {
        Log.d(TAG, "onFetchBatteryStatus")
    }

    override fun onDisconnect(pico: Pico) {
        Log.d(TAG, "onDisconnect")
        // disconnect Colori
        mPico = null
        batteryLevel = null
        mListenerPicoStarted(false, "")
        // Battery listeners are reset to 0 even though batteryLevel is now null.
        mListenerBatteryLevel(0)
        stopSelf()
    }

    override fun onFetchBatteryLevel(pico: Pico, level: Int) {
        Log.d(TAG, "onFetchBatteryLevel")
        batteryLevel = level
        // Stored so that listeners assigned later get this value replayed.
        mListenerBatteryLevel(level)
    }

    override fun onFetchLabData(pico: Pico, lab: LAB) {
        Log.d(TAG, "onFetchLabData")
        mListenerColor(lab)
    }

    override fun onFetchSensorData(pico: Pico, data: SensorData) {
        Log.d(TAG, "onFetchSensorData")
    }

    override fun onCalibrationComplete(pico: Pico, result: Pico.CalibrationResult?) {
        Log.d(TAG, "onCalibrationComplete")
        // Gives true only for Success; a null result or any other result gives false.
        mListenerCalibrate(result != null && result == Pico.CalibrationResult.Success)
    }

    /**
     * Service Methods
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand: $intent")
        if (intent != null) {
            when (intent.action) {
                ACTION_SHOW_PICO -> {
                    Log.d(TAG, "Running...")
                    // The listener is set before connect() so that connection results reach this
                    // service instance.
                    PicoConnector.getInstance(this).setListener(this)
                    PicoConnector.getInstance(this).connect()
                    return super.onStartCommand(intent, flags, startId)
                }
                ACTION_DELETE_PICO -> {
                    PicoConnector.getInstance(this).cancelConnect()
                    stopSelf()
                    return super.onStartCommand(intent, flags, startId)
                }
                else -> throw IllegalStateException("Undefined constant used: ${intent.action}")
            }
        }
        // A null intent is handled like the delete action: any pending connection is cancelled and
        // the service stops.
        PicoConnector.getInstance(this).cancelConnect()
        stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        goForeground()
    }

    private fun goForeground() {
        val channelId = "suvinil_channel_01"
        val intent = Intent()
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

        val mNotification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(resources.getString(R.string.tv_colori))
            .setSmallIcon(R.drawable.ic_bluetooth_connected)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Android Oreo or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = resources.getString(R.string.tv_colori)
            // Notification channels exist only from Oreo on; on older versions the builder is used
            // without a channel.
            val mChannel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(mChannel)
            mNotification.setChannelId(channelId)
        }

        // The fixed id means repeated starts update one notification instead of adding new ones.
        startForeground(FOREGROUND_NOTIFICATION_ID, mNotification.build())
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Log.d(TAG, "onTaskRemoved")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

}
