/*
 * Builds a new PaletHomeViewModel each time Koin invokes this object as a definition function with
 * a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.palette.PaletHomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaletHomeViewModelDefinition :
    Function2<Scope, DefinitionParameters, PaletHomeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaletHomeViewModel {
        // Resolves the PalettesRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return PaletHomeViewModel(scope.get<PalettesRepository>())
    }
}
