/*
 * Base for activities in the combination-creation flow that can all be closed at once through one
 * local broadcast. A subclass calls sendBroadcastFinish, optionally handing colors to
 * CreateCombinationHelper, then broadcasts. Each instance whose receiver is registered finishes,
 * including the sender. Receivers register in onResume and unregister in onDestroy, so an activity
 * that was never resumed does not close.
 */
package br.com.velsaro.suvinil.ui.tabCombinations

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.helpers.CreateCombinationHelper

abstract class CreateCombinationClosableActivity : BaseActivity() {

    companion object {
        const val BROADCAST_CLOSE_ACTIVITY_CREATE_COMBINATION = "BROADCAST_CLOSE_ACTIVITY_CREATE_COMBINATION"
    }

    /**
     * Any broadcast matching the filter finishes the activity, whatever extras the intent carries.
     */
    private val mCloseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(mCloseReceiver, IntentFilter(BROADCAST_CLOSE_ACTIVITY_CREATE_COMBINATION))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mCloseReceiver)
    }

    /**
     * With no colors, mColorsToBeAdded is left as it was. Otherwise it is replaced by a new list
     * holding them. The application context is used, so the broadcast does not depend on this
     * activity's context.
     */
    fun sendBroadcastFinish(vararg colors: ColorModel) {
        if (colors.isNotEmpty()) {
            CreateCombinationHelper.mColorsToBeAdded = ArrayList<ColorModel>().also { it.addAll(colors) }
        }
        LocalBroadcastManager.getInstance(SuvinilApplication.instance.applicationContext).sendBroadcast(Intent(BROADCAST_CLOSE_ACTIVITY_CREATE_COMBINATION))
    }

    /**
     * The reset flag is set only when colors are given. For example, sendBroadcastFinishReset()
     * with no arguments just closes the activities.
     */
    fun sendBroadcastFinishReset(vararg colors: ColorModel) {
        if (colors.isNotEmpty()) {
            CreateCombinationHelper.mReset = true
        }
        sendBroadcastFinish(*colors)
    }

}
