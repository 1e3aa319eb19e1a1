/*
 * Gives get and set access to the activity's familiesAdapter through a mutable property reference
 * bound to one activity.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesSimulatorAdapter

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class GetFamiliesFamiliesAdapterReference(receiver: SimulatorActivity?): MutablePropertyReference0Impl(
    receiver, SimulatorActivity::class.java, "familiesAdapter",
    "getFamiliesAdapter()Lbr/com/velsaro/suvinil/ui/tabColors/color_choice/ColorFamiliesSimulatorAdapter;",
    0
){
    /**
     * Casts the bound receiver, so a null or non-activity receiver throws here.
     */
    override fun get() = (this.receiver as SimulatorActivity).familiesAdapter

    override fun set(value: Any?) {
        (this.receiver as SimulatorActivity).familiesAdapter = value as ColorFamiliesSimulatorAdapter
    }
}
