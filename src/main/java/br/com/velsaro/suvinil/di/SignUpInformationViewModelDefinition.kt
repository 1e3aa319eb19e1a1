package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.new_register.signup.SignUpInformationViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel SignUpInformation para injeção de dependência.
 */
internal val SignUpInformationViewModelDefinition: Definition<SignUpInformationViewModel> = {
    SignUpInformationViewModel(
        get()
    )
}
