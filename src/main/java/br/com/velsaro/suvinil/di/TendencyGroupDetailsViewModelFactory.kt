/*
 * Produces a TendencyGroupDetailsViewModel from a TendencyRepository and a PalettesRepository
 * pulled out of the Koin scope passed to invoke.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepository
import br.com.velsaro.suvinil.presentation.tendency.TendencyGroupDetailsViewModel
import org.koin.core.parameter.DefinitionParameters

internal object TendencyGroupDetailsViewModelFactory: Function2<org.koin.core.scope.Scope,  DefinitionParameters, TendencyGroupDetailsViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters:  DefinitionParameters): TendencyGroupDetailsViewModel {
        val tendencyRepository = scope.get<TendencyRepository>()
        val palettesRepository = scope.get<PalettesRepository>()

        // Tendency comes first and palettes second, as the constructor expects; the
        // DefinitionParameters argument is never consulted.
        return TendencyGroupDetailsViewModel(tendencyRepository, palettesRepository)
    }
}
