/*
 * Supplies Koin with a new ColorGridViewModel per invocation, built from the ColorRepository
 * looked up in the passed scope; the DefinitionParameters argument is never read.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.color.ColorGridViewModel
import org.koin.core.parameter.DefinitionParameters

internal object ColorGridViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters,ColorGridViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): ColorGridViewModel {
        val colorRepository = scope.get<ColorRepository>()
        return ColorGridViewModel(colorRepository)
    }
}
