/*
 * Declares two stored boolean flags for the simulator: a first coachmark and a tutorial.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.simulator

interface SimulatorPreferencesDataSource {
    fun hasReadSimulatorCoachmark1(): Boolean
    fun setHasReadSimulatorCoachmark1(v: Boolean)
    fun hasReadSimulatorTutorial(): Boolean
    fun setHasReadSimulatorTutorial(v: Boolean)
}
