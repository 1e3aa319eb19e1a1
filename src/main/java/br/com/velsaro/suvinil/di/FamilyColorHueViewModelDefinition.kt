package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.color_choice.FamilyColorHueViewModel
import org.koin.core.definition.Definition

/**
 * Definição do ViewModel FamilyColorHue para injeção de dependência.
 */
internal val FamilyColorHueViewModelDefinition: Definition<FamilyColorHueViewModel> = {
    FamilyColorHueViewModel(
        get()
    )
}
