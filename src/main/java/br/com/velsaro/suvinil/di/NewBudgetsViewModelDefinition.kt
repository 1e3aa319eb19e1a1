package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.budgets.NewBudgetsViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel NewBudgets para injeção de dependência.
 */
internal val NewBudgetsViewModelDefinition: Definition<NewBudgetsViewModel> = {
    NewBudgetsViewModel(
        get()
    )
}
