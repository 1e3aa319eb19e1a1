/*
 * Resolves a ColorRepository from the supplied Koin scope and wraps it in a new
 * ColorDiscoverViewModel each time invoke runs, leaving the parameters unused.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.color.ColorDiscoverViewModel
import org.koin.core.parameter.DefinitionParameters

internal object ColorDiscoverViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters,ColorDiscoverViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): ColorDiscoverViewModel {
        val colorRepository = scope.get<ColorRepository>()
        return ColorDiscoverViewModel(colorRepository)
    }
}
