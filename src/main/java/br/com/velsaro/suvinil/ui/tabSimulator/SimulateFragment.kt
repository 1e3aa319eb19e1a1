/*
 * Shows the simulator intro screen. It inflates its layout and builds a subtitle from four string
 * resources, with positions 1 and 3 marked bold. It also wires one button. A tap logs a
 * start-simulation analytics event and stores in preferences that the simulator tutorial has been
 * read. It then asks the hosting MainActivity to pop this screen and show the simulator.
 */
package br.com.velsaro.suvinil.ui.tabSimulator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor

import org.koin.android.ext.android.inject

class SimulateFragment : BaseFragment() {

    private val mPreferencesHelper: PreferencesHelper by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_simulate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val textView: TextView = requireView().findViewById(R.id.simulate_subtitle)
        textView.setCustomFontAndColor(
            CustomSpanSetup().apply {
                // Positions 1 and 3 index the string pieces passed after the empty lambda. The
                // space appended to the second piece keeps it from running into the third.
                boldPositions = arrayListOf(1, 3)
            }, { },
            resources.getString(R.string.tv_1_simulate),
            resources.getString(R.string.tv_2_simulate) + " ",
            resources.getString(R.string.tv_3_simulate),
            resources.getString(R.string.tv_4_simulate)
        )

        requireView().findViewById<Button>(R.id.btn_simulate).setOnClickListener {
            analytics.registerClickStartSimulationEvent()
            // The flag is stored before navigating. The cast below requires this fragment to be
            // hosted by MainActivity and throws ClassCastException otherwise.
            mPreferencesHelper.setHasReadSimulatorTutorial(true)
            (activity as MainActivity).popAndCreate(SimulatorFragment.newInstanceSimulator())
        }
    }

    companion object {

        private val TAG = SimulateFragment::class.java.toString()
        /**
         * Attaches an empty Bundle, so arguments is non-null but carries no keys.
         */
        fun newInstance(): SimulateFragment {
            val args = Bundle()
            val fragment = SimulateFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
