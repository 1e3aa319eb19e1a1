/*
 * Forwards both simulator flags to PreferencesHelper with one helper call per method, so storage
 * and defaults are decided there.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.simulator

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

class SimulatorPreferencesDataSourceImpl(private val preferences: PreferencesHelper) :
    SimulatorPreferencesDataSource {
    override fun hasReadSimulatorCoachmark1(): Boolean {
        return preferences.hasReadSimulatorCoachmark1()
    }

    override fun setHasReadSimulatorCoachmark1(v: Boolean) {
        preferences.setHasReadSimulatorCoachmark1(v)
    }


    /**
     * The tutorial flag is separate from the coachmark flag, and setting one does not touch the
     * other here.
     */
    override fun hasReadSimulatorTutorial(): Boolean {
        return preferences.hasReadSimulatorTutorial()
    }

    override fun setHasReadSimulatorTutorial(v: Boolean) {
        preferences.setHasReadSimulatorTutorial(v)
    }
}
