/*
 * Builds a BudgetsRepositoryImpl from the one dependency it needs, a BudgetsLocalDataSource taken
 * from the Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BudgetsRepositoryFactory :
    Function2<Scope, DefinitionParameters, BudgetsRepositoryImpl> {

    /**
     * If no BudgetsLocalDataSource is defined, get throws and no repository is built.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        BudgetsRepositoryImpl(
            budgetsLocalDataSource = p1.get<BudgetsLocalDataSource>()
        )
}
