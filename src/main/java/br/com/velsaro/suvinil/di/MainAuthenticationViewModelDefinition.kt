package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.new_register.MainAuthenticationViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel MainAuthentication para injeção de dependência.
 */
internal val MainAuthenticationViewModelDefinition: Definition<MainAuthenticationViewModel> = { MainAuthenticationViewModel() }
