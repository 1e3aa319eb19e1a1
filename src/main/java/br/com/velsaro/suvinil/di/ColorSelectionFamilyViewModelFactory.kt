/*
 * Resolves a FamilyRepository from the given Koin scope and returns a new
 * ColorSelectionFamilyViewModel built on it; invoke ignores the DefinitionParameters, so callers
 * cannot pass extra values through.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.presentation.color.ColorSelectionFamilyViewModel
import org.koin.core.parameter.DefinitionParameters

internal object ColorSelectionFamilyViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, ColorSelectionFamilyViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): ColorSelectionFamilyViewModel {
        val familyRepository = scope.get<FamilyRepository>()
        return ColorSelectionFamilyViewModel(familyRepository)
    }
}
