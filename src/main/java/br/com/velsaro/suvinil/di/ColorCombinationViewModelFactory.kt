/*
 * Creates a ColorCombinationViewModel from two repositories resolved out of the given Koin scope,
 * ignoring the definition parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.color.ColorCombinationViewModel
import org.koin.core.parameter.DefinitionParameters

internal object ColorCombinationViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, ColorCombinationViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): ColorCombinationViewModel {
        // The constructor takes palettes first and colors second; scope.get fails at creation time
        // if either type has no definition.
        val palettesRepository = scope.get<PalettesRepository>()
        val colorRepository = scope.get<ColorRepository>()
        return ColorCombinationViewModel(palettesRepository, colorRepository)
    }
}
