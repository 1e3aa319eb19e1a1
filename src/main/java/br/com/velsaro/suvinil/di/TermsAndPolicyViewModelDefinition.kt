package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.new_register.terms.TermsAndPolicyViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel TermsAndPolicy para injeção de dependência.
 */
internal val TermsAndPolicyViewModelDefinition: Definition<TermsAndPolicyViewModel> = {
    TermsAndPolicyViewModel(
        get()
    )
}
