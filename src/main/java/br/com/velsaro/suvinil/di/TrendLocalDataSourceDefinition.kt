/*
 * Registers TrendLocalDataSource as one lazily built instance, whose single constructor argument
 * Koin resolves from its own definitions.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSourceImpl
import org.koin.core.module.Module

internal fun Module.TrendLocalDataSourceDefinition() = single<TrendLocalDataSource> {
    TrendLocalDataSourceImpl(get())
}
