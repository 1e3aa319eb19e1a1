/*
 * Binds ColorCombinationLocalDataSource to one lazily created ColorCombinationLocalDataSourceImpl
 * instance, which every consumer that injects the interface from this Koin container shares.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.datasource.colorcombination.ColorCombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colorcombination.ColorCombinationLocalDataSourceImpl
import org.koin.core.module.Module

internal fun Module.ColorCombinationLocalDataSourceDefinition() = single<ColorCombinationLocalDataSource> {
    ColorCombinationLocalDataSourceImpl(get())
}
