/*
 * Registers a Koin singleton exposed only as BudgetsLocalDataSource, so a lookup by the Impl class
 * finds no definition, and a missing dependency fails only when this is first requested.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSourceImpl
import org.koin.core.module.Module

internal fun Module.BudgetsLocalDataSourceDefinition() = single<BudgetsLocalDataSource> {
    BudgetsLocalDataSourceImpl(get(), get())
}
