/*
 * Inflates the discover screen and, once its view exists, wires the back arrow, a two-part styled
 * subtitle and two actions: one pushes the simulator fragment, the other logs an analytics event
 * and opens ConnectActivity tagged with the discover-color origin. Setup is done from
 * onViewCreated through initViews, because every lookup there goes through requireView().
 */
package br.com.velsaro.suvinil.ui.tabColors.fragmentdiscover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.OriginScreenEnum
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabSimulator.SimulatorFragment
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ConnectActivity
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addColoriClickValidation
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor

class DiscoverFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run after onCreateView has returned a view, since requireView() throws
        // IllegalStateException before that.
        initViews()
    }

    private fun initViews() {

        requireView().findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            // When the fragment is detached, activity is null and the tap does nothing.
            activity?.onBackPressed()
        }

        // The first string gets a trailing space so the two parts don't run together. The empty
        // lambda fills the second parameter, and the array is spread as varargs.
        requireView().findViewById<TextView>(R.id.discover_subtitle).setCustomFontAndColor(
                CustomSpanSetup().apply { boldPositions = arrayListOf(1) },
                { },
                *arrayOf(resources.getString(R.string.tv_1_title_sim_start) + " ", resources.getString(R.string.tv_2_title_sim_start))
        )

        requireView().findViewById<View>(R.id.bt_2_sim_start).setOnClickListener {
            pushFragment(SimulatorFragment.newInstanceDiscover())
        }

        // The click action goes through addColoriClickValidation rather than a plain listener. The
        // analytics event is logged before the activity starts.
        requireView().findViewById<View>(R.id.bt_3_sim_start).apply {
            addColoriClickValidation {
                analytics.registerIdentifyColorWithColoriEvent()
                // the first parameter keeps its default value
                startActivity(ConnectActivity.newIntent(origin = OriginScreenEnum.DISCOVER_COLOR.value))
            }
        }
    }

    companion object {
        private val TAG = DiscoverFragment::class.java.toString()

        /**
         * The Bundle is empty, but setting it means arguments is never null for an instance built
         * here.
         */
        fun newInstance(): DiscoverFragment {
            val homeFragment = DiscoverFragment()
            val args = Bundle()
            homeFragment.arguments = args
            return homeFragment
        }
    }
}
