/*
 * Koin definition that builds a BudgetsFilterViewModel from the BudgetsRepository resolved in the
 * given scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.presentation.budgets.BudgetsFilterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BudgetsFilterViewModelFactory : (Scope, DefinitionParameters) -> BudgetsFilterViewModel {

    /**
     * Definition parameters are ignored, so the repository must already be registered in the
     * scope.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BudgetsFilterViewModel =
        BudgetsFilterViewModel(scope.get<BudgetsRepository>())
}
