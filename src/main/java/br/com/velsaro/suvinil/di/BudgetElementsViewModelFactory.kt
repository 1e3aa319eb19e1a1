/*
 * Koin definition that builds a BudgetElementsViewModel from the BudgetsRepository resolved in the
 * given scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.presentation.budgets.BudgetElementsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BudgetElementsViewModelFactory : (Scope, DefinitionParameters) -> BudgetElementsViewModel {

    /**
     * Definition parameters are ignored, so the repository must already be registered in the
     * scope.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BudgetElementsViewModel =
        BudgetElementsViewModel(scope.get<BudgetsRepository>())
}
