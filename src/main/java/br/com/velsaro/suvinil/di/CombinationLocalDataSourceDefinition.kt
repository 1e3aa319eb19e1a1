/*
 * Registers CombinationLocalDataSource as a singleton, and if the type asked for by get() has no
 * definition, resolution throws when this is first requested.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.datasource.combination.CombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.combination.CombinationLocalDataSourceImpl
import org.koin.core.module.Module

internal fun Module.CombinationLocalDataSourceDefinition() = single<CombinationLocalDataSource> {
    CombinationLocalDataSourceImpl(get())
}
