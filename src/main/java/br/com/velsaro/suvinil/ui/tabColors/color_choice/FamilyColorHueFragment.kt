/*
 * Shows one color family from the FamilyModel in the fragment arguments. It fills the toolbar and
 * description, then asks the view model for the family's hues and all of its colors. When the hues
 * arrive, they become a selectable list that starts with a "Todas" entry. The colors fill the
 * grid. Picking a hue marks it selected, updates the label and reloads the grid. Tapping a color
 * may log an analytics event and then opens the color modal.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.presentation.color_choice.FamilyColorHueViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.fragment_family_color_hue.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Key that newInstance writes the family under and the family property reads back.
 */
private const val ARG_FAMILY = "ARG_FAMILY"

class FamilyColorHueFragment : BaseFragment() {

    private lateinit var colorHueAdapter: FamilyColorHueAdapter

    /**
     * Resolved on first access. If the argument is missing this is null, so nothing is loaded and
     * the toolbar title and description are set to null.
     */
    private val family: FamilyModel? by lazy {
        requireArguments().getParcelable<FamilyModel>(ARG_FAMILY)
    }

    /**
     * NONE skips synchronization, so this must only be touched from one thread.
     */
    private val viewModel: FamilyColorHueViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FamilyColorHueViewModel>()
    }

    companion object {
        fun newInstance(familyModel: FamilyModel): FamilyColorHueFragment {
            val args = Bundle()
            val fragment = FamilyColorHueFragment()
            args.putParcelable(ARG_FAMILY, familyModel)
            fragment.apply {
                arguments = args
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_color_hue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the loads are requested, so the header is set even if no results ever
        // arrive.
        initViews()
        family?.let {
            viewModel.getFamilyHue(it.id)
            viewModel.getAllColors(it.id)
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        observeFamilyHueEvent()
        observeColorFamiliesEvent()
    }

    private fun observeColorFamiliesEvent() {
        observeEvent(viewModel.colorState) {
            onGetColorsFamily(it)
        }
    }

    private fun onGetColorsFamily(colors: List<ColorModel>) {
        view!!.gridColors.setColors(colors)
        view!!.gridColors.setOnClickColorListener { color ->
            val colorHueSelected = if (::colorHueAdapter.isInitialized) colorHueAdapter.selectedColor?.name else null

            // Before the hue list has arrived the adapter is uninitialized and this is null, so no
            // event is sent. The "Todas" entry is also excluded.
            if(colorHueSelected != null && colorHueSelected != "Todas") {
                family?.name?.let {
                    analytics.registerClickFamilyColorEvent(it, color.name, colorHueSelected)
                }
            }
            // The modal opens whether or not the analytics event was logged.
            startActivity(ColorModalActivity.newIntent(color, false))
        }
    }

    private fun observeFamilyHueEvent() {
        observeEvent(viewModel.familyHueState) {
            onGetFamilyColorHue(it)
        }
    }

    private fun onGetFamilyColorHue(colorHues: List<ColorHueModel>) {
        val list = colorHues.toMutableList()
        // Leading entry that shows every color of the family
        list.add(0, ColorHueModel(name = "Todas"))

        // list[0] is the "Todas" entry, so it starts selected. Each emission builds a new adapter,
        // which resets any earlier selection.
        colorHueAdapter = FamilyColorHueAdapter(list[0]) {
            onSelectColorHue(it)
        }
        view!!.rvColorHue.adapter = colorHueAdapter
        colorHueAdapter.submitList(list)
    }

    private fun onSelectColorHue(colorHueModel: ColorHueModel?) {
        colorHueAdapter.apply {
            selectedColor = colorHueModel
            // A full refresh redraws both the previously selected row and the newly selected one.
            notifyDataSetChanged()
        }
        colorHueModel?.let { model ->
            view!!.tvHueName.text = model.name
            // Any id other than -1 filters the grid by that hue within the family. An id of -1
            // reloads every color of the family instead.
            family?.let { family ->
                if(model.id != -1) {
                    viewModel.getHueColors(model.id, family.id)
                } else {
                    viewModel.getAllColors(family.id)
                }
            }
        }
    }

    private fun initViews() {
        view!!.tvDescritpion.text = family?.description
        view!!.tbFamilyColor.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        view!!.tbFamilyColor.title = family?.name
    }
}
