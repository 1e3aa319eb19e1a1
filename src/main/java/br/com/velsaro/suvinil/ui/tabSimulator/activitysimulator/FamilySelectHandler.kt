package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.ui.tabColors.color_choice.SelectColorBottomShettDialog

internal class FamilySelectHandler(private val activity: SimulatorActivity) : Function1<FamilyModel, Unit> {
    override fun invoke(family: FamilyModel) {
        SelectColorBottomShettDialog.newInstance(family)
            .apply {
                // The colour is painted first, then marked in the adapter. notifyDataSetChanged
                // rebinds every row, not only the chosen one.
                setSelectColorListener { colorModel ->
                    activity.mSimulationController?.paint(colorModel)
                    activity.familiesAdapter.setColorSelected(colorModel)
                    activity.familiesAdapter.notifyDataSetChanged()
                }
            }
            .show(activity.supportFragmentManager, "SelectColorDialog")
    }
}
