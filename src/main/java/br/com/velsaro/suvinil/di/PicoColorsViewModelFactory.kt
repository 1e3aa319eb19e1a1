/*
 * Returns a new PicoColorsViewModel wired to the ColorRepository that the passed Koin scope
 * resolves; invoke ignores its DefinitionParameters, so no per-injection values reach the view
 * model.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.color.PicoColorsViewModel
import org.koin.core.parameter.DefinitionParameters

internal object PicoColorsViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters,PicoColorsViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): PicoColorsViewModel {
        val colorRepository = scope.get<ColorRepository>()
        return PicoColorsViewModel(colorRepository)
    }
}
