package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.new_register.forgot_password.ForgotPasswordViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel ForgotPassword para injeção de dependência.
 */
internal val ForgotPasswordViewModelDefinition: Definition<ForgotPasswordViewModel> = {
    ForgotPasswordViewModel(
        get()
    )
}
