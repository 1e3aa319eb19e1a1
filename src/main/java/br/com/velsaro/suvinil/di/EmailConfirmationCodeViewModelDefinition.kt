package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.new_register.email_confirmation.EmailConfirmationCodeViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel EmailConfirmationCode para injeção de dependência.
 */
internal val EmailConfirmationCodeViewModelDefinition: Definition<EmailConfirmationCodeViewModel> = {
    EmailConfirmationCodeViewModel(
        get()
    )
}
