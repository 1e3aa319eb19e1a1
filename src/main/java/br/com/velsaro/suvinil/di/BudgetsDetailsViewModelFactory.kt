/*
 * Koin definition that builds a BudgetsDetailsViewModel from the BudgetsRepository resolved in the
 * given scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.presentation.budgets.BudgetsDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BudgetsDetailsViewModelFactory : (Scope, DefinitionParameters) -> BudgetsDetailsViewModel {

    /**
     * Definition parameters are ignored, so the repository must already be registered in the
     * scope.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BudgetsDetailsViewModel =
        BudgetsDetailsViewModel(scope.get<BudgetsRepository>())
}
