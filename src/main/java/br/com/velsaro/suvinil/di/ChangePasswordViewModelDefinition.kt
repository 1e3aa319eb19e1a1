package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.login.ChangePasswordViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel ChangePassword para injeção de dependência.
 */
internal val ChangePasswordViewModelDefinition: Definition<ChangePasswordViewModel> = {
    ChangePasswordViewModel(
        get()
    )
}
