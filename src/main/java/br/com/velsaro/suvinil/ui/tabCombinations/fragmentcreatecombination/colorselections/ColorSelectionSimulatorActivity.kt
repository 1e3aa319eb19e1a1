/*
 * Hosts SimulatorFragment in its discover-select-color mode inside the closable create-combination
 * screen. Whatever the fragment reports through its result listener is forwarded to
 * sendBroadcastFinish.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections

import android.content.Intent
import android.os.Bundle

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.ui.tabSimulator.SimulatorFragment

class ColorSelectionSimulatorActivity : CreateCombinationClosableActivity() {

    companion object {

        /**
         * Built from the application context, so FLAG_ACTIVITY_NEW_TASK is set to let callers
         * outside an Activity start it.
         */
        fun newIntent() : Intent {
            val intent = Intent(SuvinilApplication.instance, ColorSelectionSimulatorActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_selection_discover)
        setTransparentStatusBar()

        // null is passed as the fragment's first argument, and the result lambda turns the
        // fragment's chosen value directly into the finishing broadcast.
        supportFragmentManager.beginTransaction().add(
            R.id.SimulatorFragment,
            SimulatorFragment.newInstanceDiscoverSelectColor(null, listenerResult = {
                sendBroadcastFinish(it)
            })
        ).commit()
    }
}
