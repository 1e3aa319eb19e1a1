/*
 * Declares the ColorTrendsLocalDataSource singleton, which Koin builds on first injection and then
 * returns as the same instance to every later caller.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSourceImpl
import org.koin.core.module.Module

internal fun Module.ColorTrendsLocalDataSourceDefinition() = single<ColorTrendsLocalDataSource> {
    ColorTrendsLocalDataSourceImpl(get())
}
