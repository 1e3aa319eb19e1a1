/*
 * Provides one shared DatabasePreferencesDataSource, created once from a single injected
 * dependency the first time it is requested.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSourceImpl
import org.koin.core.module.Module

internal fun Module.DatabasePreferencesDataSourceDefinition() = single<DatabasePreferencesDataSource> {
    DatabasePreferencesDataSourceImpl(get())
}
