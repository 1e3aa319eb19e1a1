/*
 * Builds a new CombinationDetailViewModel each time Koin invokes this object as a definition
 * function with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.palette.CombinationDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CombinationDetailViewModelDefinition :
    Function2<Scope, DefinitionParameters, CombinationDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CombinationDetailViewModel {
        // Resolves the PalettesRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return CombinationDetailViewModel(scope.get<PalettesRepository>())
    }
}
