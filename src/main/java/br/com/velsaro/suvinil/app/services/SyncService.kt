/*
 * Runs the sync of pending favorite colors, palettes and products as an Android started service
 * driven by intent actions. The companion's start() sends ACTION_SHOW_ALARM, which resets three
 * shared completion flags, posts a progress notification and launches one IO coroutine per
 * repository. A coroutine sets its flag only when its repository reports no pending favorite. Once
 * all three flags are true, the observable delegates call kill(), which sends ACTION_DELETE_ALARM
 * so the service clears its notification and stops. Swiping the notification away sends
 * ACTION_DISMISS_ALARM, which hides it until the next sync starts.
 */
package br.com.velsaro.suvinil.app.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log

import androidx.core.app.NotificationCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.base.launchLocalIoScope
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.utils.extensions.repository

import kotlin.properties.Delegates

import org.koin.core.component.KoinComponent

class SyncService : Service(), KoinComponent {

    companion object {
        const val TAG = "SyncService"
        const val NOTIFICATION_ID = 1
        const val ACTION_SHOW_ALARM = "com.android.example.clockwork.timer.ACTION_SHOW"
        const val ACTION_DELETE_ALARM = "com.android.example.clockwork.timer.ACTION_DELETE"
        const val ACTION_DISMISS_ALARM = "com.android.example.clockwork.timer.ACTION_DISMISS_ALARM"

        const val DELAY_RETRY: Long = 15000

        /**
         * Companion state belongs to the class, not to one service instance, so it lasts as long
         * as the process.
         */
        private var isNotificationDismissed = false

        /**
         * The observer runs on every assignment, but only a true value triggers the check, so the
         * resets to false in syncronizeFavorites never call kill.
         */
        var colorDone by Delegates.observable(false) { property, oldValue, newValue ->
            if (newValue) {
                checkAllDone()
            }
        }
        var prodDone by Delegates.observable(false) { property, oldValue, newValue ->
            if (newValue) {
                checkAllDone()
            }
        }

        var paletDone by Delegates.observable(false) { property, oldValue, newValue ->
            if (newValue) {
                checkAllDone()
            }
        }

        /**
         * For example, with colorDone and paletDone true and prodDone false, nothing happens. The
         * later prodDone = true then completes the set and calls kill.
         */
        private fun checkAllDone() {
            if (colorDone && prodDone && paletDone) {
                kill()
            }
        }

        fun start() {
            Log.d(TAG, "execute")
            val intent = Intent(ACTION_SHOW_ALARM, null,
                    SuvinilApplication.instance, SyncService::class.java)
            SuvinilApplication.instance.startService(intent)
        }

        /**
         * Stopping goes through startService because the companion holds no service instance. The
         * intent arrives in onStartCommand as ACTION_DELETE_ALARM.
         */
        private fun kill() {
            Log.d(TAG, "kill")
            val intent = Intent(ACTION_DELETE_ALARM, null,
                    SuvinilApplication.instance, SyncService::class.java)
            SuvinilApplication.instance.startService(intent)
        }
    }


    private fun getDismissNotificationPendingIntent(): PendingIntent {
        val notifyDismissIntent = Intent(ACTION_DISMISS_ALARM, null,
                SuvinilApplication.instance, SyncService::class.java)
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 and builds a
        // new one.
        return PendingIntent.getService(applicationContext, 0, notifyDismissIntent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand: $intent")
        if (intent != null) {
            // Any action other than the three constants throws IllegalStateException inside
            // onStartCommand.
            when (intent.action) {
                ACTION_SHOW_ALARM -> syncronizeFavorites()

                ACTION_DELETE_ALARM -> finishCountDownService()

                ACTION_DISMISS_ALARM -> dismissNotification()

                else -> throw IllegalStateException("Undefined constant used: ${intent.action}")
            }
        } else {
            // A null intent is handled like a delete request, so the service clears its
            // notification and stops.
            finishCountDownService()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Log.d(TAG, "onTaskRemoved")
        // This only removes the notification and does not stop the service.
        clearNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        clearNotification()
    }


    private fun syncronizeFavorites() {
        Log.d(TAG, "syncronizeFavorites")
        // The dismissed flag is cleared so that each new sync shows its notification again.
        isNotificationDismissed = false
        updateNotification()

        // The flags are reset before the coroutines are launched. A reset placed after the
        // launches could overwrite a true value set by a fast coroutine, and then kill would never
        // run.
        colorDone = false
        paletDone = false
        prodDone = false

        syncColors()
        syncPalettes()
        syncProducts()
    }

    private fun syncColors() {
        val colorRepository by repository<SyncService, ColorRepository>()
        launchLocalIoScope {
            // Only the first pending color is handled here. It is marked as synced and saved
            // before the add or remove call that follows.
            val favColor = colorRepository.getFirstColorFavoritePendingSync().data
            if (favColor == null) {
                colorDone = true
            } else {
                favColor.sync = true
                colorRepository.setFavoriteColor(favColor)
                // A favorited value of exactly 1 calls setFavouriteColor with the id. Any other
                // value calls removeColor.
                if (favColor.favorited == 1) {
                    colorRepository.setFavouriteColor(favColor.id)
                } else {
                    colorRepository.removeColor(favColor.id)
                }
            }
        }
    }

    private fun syncProducts() {
        val productRepository by repository<SyncService, ProductRepository>()
        launchLocalIoScope {
            val favProduct = productRepository.getFirstProductFavoritePendingSync().data
            if (favProduct != null) {
                favProduct.isSync = true
                // syncTries is raised by one on each attempt before the favorite is sent to the
                // repository.
                favProduct.syncTries = favProduct.syncTries + 1
                productRepository.favouriteProduct(favProduct)
            } else {
                prodDone = true
            }
        }
    }

    private fun syncPalettes() {
        val paletteRepository by repository<SyncService, PalettesRepository>()
        launchLocalIoScope {
            val favPalette = paletteRepository.getFirstPaletteFavoritePendingSync().data
            if (favPalette != null) {
                favPalette.isSync = true
                favPalette.syncTries = favPalette.syncTries + 1
                paletteRepository.favoritePalette(favPalette)
            } else {
                paletDone = true
            }
        }
    }

    private fun updateNotification() {
        // This early return keeps a notification the user dismissed from coming back during the
        // same sync.
        if (isNotificationDismissed) return
        val contentText = "Sincronizando favoritos"

        // highlights the word "favoritos" in blue
        val text = SpannableString(contentText)
        // "Sincronizando " has 14 characters and the whole string has 23, so the exclusive span
        // from 14 to 23 covers exactly the last word.
        text.setSpan(ForegroundColorSpan(0xFF0000FF.toInt()), 14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val icon = BitmapFactory.decodeResource(resources,
                R.mipmap.ic_launcher)

        val mNotifyMgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Posting again under the same NOTIFICATION_ID replaces the earlier notification instead
        // of adding a new one.
        mNotifyMgr.notify(NOTIFICATION_ID, NotificationCompat.Builder(this, "suvinil_channel_01")
                .setSmallIcon(R.drawable.ic_catalogue)  // notification icon
                .setLargeIcon(icon) // notification large icon
                .setContentTitle(resources.getString(R.string.APP_NAME))
                .setContentText(text) // message for notification
                .setDeleteIntent(getDismissNotificationPendingIntent())// sent when the notification is dismissed
                .build());
    }

    private fun clearNotification() {
        val mNotifyMgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        mNotifyMgr.cancel(NOTIFICATION_ID)
    }

    private fun dismissNotification() {
        Log.d(TAG, "dismissNotification")
        // The flag is set before the notification is cancelled, so later updateNotification calls
        // skip posting until syncronizeFavorites clears it.
        isNotificationDismissed = true
        clearNotification()
    }

    private fun finishCountDownService() {
        Log.d(TAG, "finishCountDownService")
        clearNotification()
        this@SyncService.stopSelf()
    }

}
