/*
 * Builds a PickerViewModel from a ColorRepository and a PalettesRepository resolved from the Koin
 * scope, ignoring the definition parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.color.PickerViewModel
import org.koin.core.parameter.DefinitionParameters

internal object PickerViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters,PickerViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): PickerViewModel {
        val colorRepository = scope.get<ColorRepository>()
        val palettesRepository = scope.get<PalettesRepository>()
        // Colors are passed first and palettes second, the reverse of the order
        // ColorCombinationViewModelFactory uses for its constructor.
        return PickerViewModel(colorRepository, palettesRepository)
    }
}
