package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.new_register.signup.SignUpViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel SignUp para injeção de dependência.
 */
internal val SignUpViewModelDefinition: Definition<SignUpViewModel> = {
    SignUpViewModel(
        get()
    )
}
