/*
 * Shows the colours home screen with three image tiles, each leading to a different colour
 * feature. Once the view exists, each tile is resized after its first measured layout, and a tap
 * logs an analytics event and opens either a pushed fragment or the tendencies activity. Once the
 * activity is created, the fragment observes the view model's alert state and then asks the view
 * model for alert information. An active alert shows a one-time feature dialog, unless preferences
 * record that the user already closed it.
 */
package br.com.velsaro.suvinil.ui.tabColors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.AlertModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.color.ColorHomeViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesFragment
import br.com.velsaro.suvinil.ui.tabColors.fragmentdiscover.DiscoverFragment
import br.com.velsaro.suvinil.ui.tendencies.TendenciesActivity
import br.com.velsaro.suvinil.utils.extensions.view.resizeImageAutomatically
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorsHomeFragment : BaseFragment() {

    private val mViewModel: ColorHomeViewModel by viewModel()
    private val mUserPreferencesHelper: PreferencesHelper by inject()

    companion object {
        // Arguments are set to an empty Bundle, so the fragment carries no parameters.
        fun newInstance(): ColorsHomeFragment {
            val fragment = ColorsHomeFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_colors_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imgTrendNavigate = requireView().findViewById<ImageView>(R.id.img_trend_navigate)
        // Resizing is deferred until the tile has a height, because before layout its height is
        // still zero.
        imgTrendNavigate.afterMeasuredHeight {
            imgTrendNavigate.resizeImageAutomatically()
        }

        val imgTrendLab = requireView().findViewById<ImageView>(R.id.img_trend_lab)
        imgTrendLab.afterMeasuredHeight {
            imgTrendLab.resizeImageAutomatically()
        }

        val imgTrendDiscover = requireView().findViewById<ImageView>(R.id.img_trend_discover)
        imgTrendDiscover.afterMeasuredHeight {
            imgTrendDiscover.resizeImageAutomatically()
        }

        // Navigation within the tab uses pushFragment, while the tendencies tile below starts a
        // separate activity instead.
        imgTrendNavigate.setOnClickListener {
            analytics.registerNavigateAllColorsEvent()
            pushFragment(ColorFamiliesFragment.newInstance())
        }

        imgTrendLab.setOnClickListener {
            analytics.registerClickTendenciesEvent()
            FirebaseManagerHelper.recordView(
                FirebaseManagerHelper.Record.create("", "", "visualizar_tendencias")
            )
            startActivity(TendenciesActivity.newIntent())
        }
        imgTrendDiscover.setOnClickListener {
            analytics.registerIdentifyColorEvent()
            pushFragment(DiscoverFragment.newInstance())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer is registered before getAlertDialogInformation is called.
        observeEvents()
        mViewModel.getAlertDialogInformation()
    }

    override fun observeEvents() {
        observeEvent(mViewModel.alertState) {
            onGetDialog(it)
        }
    }

    private fun onGetDialog(it: AlertModel) {
        // An inactive alert leaves the screen unchanged, even for users who never saw the dialog.
        if (it.active) {
            setNewFeatureDialog()
        }
    }

    private fun setNewFeatureDialog() {
        // The seen flag is written only by the close button, so the dialog reappears for each
        // active alert until that button is tapped.
        if (!mUserPreferencesHelper.sawNewFeatureDialog()) {
            val dialog = DefaultDialog(requireContext(), R.layout.dialog_de)
            // Outside touches do not dismiss the dialog, which pushes the user toward the close
            // button that records the flag.
            dialog.setCanceledOnTouchOutside(false)
            val title = dialog.view.findViewById<TextView>(R.id.tv_title)
            val description = dialog.view.findViewById<TextView>(R.id.tv_description)
            dialog.view.findViewById<TextView>(R.id.bt_close).setOnClickListener {
                mUserPreferencesHelper.setSawNewFeatureDialog(true)
                dialog.dismiss()
            }
            title.text = getString(R.string.find_a_store_dialog_title)
            description.text = getString(R.string.find_a_store_dialog_description)
            dialog.show()
        }
    }

}

// Runs the action once, on the first layout pass where the view has a positive height.
private inline fun View.afterMeasuredHeight(crossinline onMeasured: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes where the height is still zero leave the listener attached, so it
            // keeps waiting for a real measurement.
            if (height > 0) {
                // The listener is removed before the action runs, so later layout passes,
                // including any the action itself triggers, never call it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                onMeasured()
            }
        }
    })
}
