/*
 * Builds a new ColorSearchViewModel each time Koin invokes this object as a definition function
 * with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.color.ColorSearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorSearchViewModelDefinition :
    Function2<Scope, DefinitionParameters, ColorSearchViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ColorSearchViewModel {
        // Resolves the ColorRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return ColorSearchViewModel(scope.get<ColorRepository>())
    }
}
