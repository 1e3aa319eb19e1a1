/*
 * Constructs a ColorSelectionFavoritesViewModel for Koin using the ColorRepository resolved from
 * the scope argument; resolution throws if no ColorRepository definition exists, and the
 * parameters argument goes unused.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.color.ColorSelectionFavoritesViewModel
import org.koin.core.parameter.DefinitionParameters

internal object ColorSelectionFavoritesViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, ColorSelectionFavoritesViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): ColorSelectionFavoritesViewModel {
        val colorRepository = scope.get<ColorRepository>()
        return ColorSelectionFavoritesViewModel(colorRepository)
    }
}
