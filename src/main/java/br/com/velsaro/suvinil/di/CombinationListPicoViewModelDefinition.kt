/*
 * Builds a new CombinationListPicoViewModel each time Koin invokes this object as a definition
 * function with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.palette.CombinationListPicoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CombinationListPicoViewModelDefinition :
    Function2<Scope, DefinitionParameters, CombinationListPicoViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CombinationListPicoViewModel {
        // Resolves the PalettesRepository from the calling scope; Koin throws if no matching
        // definition is registered, so the view model is never built.
        return CombinationListPicoViewModel(scope.get<PalettesRepository>())
    }
}
