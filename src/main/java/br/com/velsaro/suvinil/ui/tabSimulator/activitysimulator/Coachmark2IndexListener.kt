/*
 * Index callback whose invoke ignores the given index and returns Unit.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

internal object Coachmark2IndexListener : Function1<Int, Unit> {
    override fun invoke(index: Int) {
    }
}
