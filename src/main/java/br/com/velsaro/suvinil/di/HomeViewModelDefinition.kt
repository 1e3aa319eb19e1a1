package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.base.HomeViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel Home para injeção de dependência.
 */
internal val HomeViewModelDefinition: Definition<HomeViewModel> = {
    HomeViewModel()
}
