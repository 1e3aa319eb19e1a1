package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.terms.PdfTermsAndPolicyViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel PdfTermsAndPolicy para injeção de dependência.
 */
internal val PdfTermsAndPolicyViewModelDefinition: Definition<PdfTermsAndPolicyViewModel> = {
    PdfTermsAndPolicyViewModel(
        get()
    )
}
