/*
 * Registers RatePreferencesDataSource as a Koin singleton, so every consumer that injects it
 * shares the same instance.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.datasource.rate.RatePreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.rate.RatePreferencesDataSourceImpl
import org.koin.core.module.Module

internal fun Module.RatePreferencesDataSourceDefinition() = single<RatePreferencesDataSource> {
    RatePreferencesDataSourceImpl(get())
}
