/*
 * Looks up a PalettesRepository in the given Koin scope and returns a new MyCombinationsViewModel
 * holding it; the DefinitionParameters are accepted only to match the Function2 signature.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.palette.MyCombinationsViewModel
import org.koin.core.parameter.DefinitionParameters

internal object MyCombinationsViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, MyCombinationsViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): MyCombinationsViewModel {
        val palettesRepository = scope.get<PalettesRepository>()
        return MyCombinationsViewModel(palettesRepository)
    }
}
