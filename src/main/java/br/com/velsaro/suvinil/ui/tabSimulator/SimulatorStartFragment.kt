/*
 * Presents the simulator start screen with a two-piece title, position 1 marked bold, and three
 * entry buttons. The first two push a SimulatorFragment onto the fragment stack through
 * pushFragment, built by its simulator or discover factory. The third leaves this stack and
 * launches ConnectActivity tagged with the discover-color-simulator origin. The fragment keeps no
 * state of its own.
 */
package br.com.velsaro.suvinil.ui.tabSimulator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.OriginScreenEnum
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ConnectActivity
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor

class SimulatorStartFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_simulator_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView: TextView = requireView().findViewById(R.id.tv_title_sim_start)
        textView.setCustomFontAndColor(
            CustomSpanSetup().apply {
                // Position 1 is the only bold piece. The trailing space on the first piece
                // separates it from the second.
                boldPositions = arrayListOf(1)
            }, { },
            resources.getString(R.string.tv_1_title_sim_start) + " ",
            resources.getString(R.string.tv_2_title_sim_start)
        )
        requireView().findViewById<View>(R.id.bt_1_sim_start).setOnClickListener {
            pushFragment(SimulatorFragment.newInstanceSimulator())
        }
        // Same fragment class as the button above, created through its discover factory instead,
        // so only the factory choice differs between the two buttons.
        requireView().findViewById<View>(R.id.bt_2_sim_start).setOnClickListener {
            pushFragment(SimulatorFragment.newInstanceDiscover())
        }
        requireView().findViewById<View>(R.id.bt_3_sim_start).setOnClickListener {
            // The first parameter of newIntent keeps its default value
            startActivity(
                ConnectActivity.newIntent(
                    origin = OriginScreenEnum.DISCOVER_COLOR_SIMULATOR.value
                )
            )
        }
    }

    companion object {

        private val TAG = SimulatorStartFragment::class.java.toString()
        /**
         * Returns the fragment with an empty, non-null arguments Bundle.
         */
        fun newInstance(): SimulatorStartFragment {
            val args = Bundle()
            val fragment = SimulatorStartFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
