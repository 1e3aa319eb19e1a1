/*
 * Builds a new ColorFamiliesViewModel each time Koin invokes this object as a definition function
 * with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.presentation.color.ColorFamiliesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorFamiliesViewModelDefinition :
    Function2<Scope, DefinitionParameters, ColorFamiliesViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ColorFamiliesViewModel {
        // Resolves the FamilyRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return ColorFamiliesViewModel(scope.get<FamilyRepository>())
    }
}
