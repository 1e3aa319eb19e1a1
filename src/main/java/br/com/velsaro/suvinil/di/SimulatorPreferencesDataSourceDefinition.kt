/*
 * Exposes SimulatorPreferencesDataSourceImpl under its interface type as a single instance, so
 * consumers asking for the interface get the same object each time.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.datasource.simulator.SimulatorPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.simulator.SimulatorPreferencesDataSourceImpl
import org.koin.core.module.Module

internal fun Module.SimulatorPreferencesDataSourceDefinition() = single<SimulatorPreferencesDataSource> {
    SimulatorPreferencesDataSourceImpl(get())
}
