/*
 * Opens a color picker sheet for a chosen family and applies the picked color back to the
 * activity.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.ui.tabColors.color_choice.SelectColorBottomShettDialog

internal class FamilySelectHandler(private val activity: SimulatorActivity) : Function1<FamilyModel, Unit> {
    override fun invoke(family: FamilyModel) {
        SelectColorBottomShettDialog.newInstance(family)
            .apply {
                // When a color is picked, paints it through the simulation controller if one
                // exists, then stores it on the families adapter and redraws the whole list.
                selectColorListener = { colorModel ->
                    this@FamilySelectHandler.activity.mSimulationController?.paint(colorModel)
                    this@FamilySelectHandler.activity.familiesAdapter.colorSelected = colorModel
                    this@FamilySelectHandler.activity.familiesAdapter.notifyDataSetChanged()
                }
            }
            .show(activity.supportFragmentManager, "SelectColorDialog")
    }
}
