package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.new_register.forgot_password.ForgotPasswordNewPasswordViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel ForgotPasswordNewPassword para injeção de dependência.
 */
internal val ForgotPasswordNewPasswordViewModelDefinition: Definition<ForgotPasswordNewPasswordViewModel> = {
    ForgotPasswordNewPasswordViewModel(
        get()
    )
}
