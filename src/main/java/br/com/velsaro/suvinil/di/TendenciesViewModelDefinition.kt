package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.tendency.TendenciesViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel Tendencies para injeção de dependência.
 */
internal val TendenciesViewModelDefinition: Definition<TendenciesViewModel> = {
    TendenciesViewModel(
        get()
    )
}
