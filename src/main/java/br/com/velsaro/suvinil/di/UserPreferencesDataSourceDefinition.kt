/*
 * Registers UserPreferencesDataSource as a singleton in the receiving module, constructed once
 * from one dependency that Koin resolves by type.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSourceImpl
import org.koin.core.module.Module

internal fun Module.UserPreferencesDataSourceDefinition() = single<UserPreferencesDataSource> {
    UserPreferencesDataSourceImpl(get())
}
