/*
 * Builds a new CreateEditCombinationViewModel each time Koin invokes this object as a definition
 * function with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.color.CreateEditCombinationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateEditCombinationViewModelDefinition :
    Function2<Scope, DefinitionParameters, CreateEditCombinationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateEditCombinationViewModel {
        // Resolves the PalettesRepository from the calling scope; Koin throws if no matching
        // definition is registered, so the view model is never built.
        return CreateEditCombinationViewModel(scope.get<PalettesRepository>())
    }
}
