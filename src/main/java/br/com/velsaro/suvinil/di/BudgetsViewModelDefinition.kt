package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.budgets.BudgetsViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel Budgets para injeção de dependência.
 */
internal val BudgetsViewModelDefinition: Definition<BudgetsViewModel> = {
    BudgetsViewModel(
        get(),
        get()
    )
}
