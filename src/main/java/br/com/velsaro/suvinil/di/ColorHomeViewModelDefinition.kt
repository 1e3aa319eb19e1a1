/*
 * Builds a new ColorHomeViewModel each time Koin invokes this object as a definition function with
 * a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.alert.AlertRepository
import br.com.velsaro.suvinil.presentation.color.ColorHomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorHomeViewModelDefinition :
    Function2<Scope, DefinitionParameters, ColorHomeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ColorHomeViewModel {
        // Resolves the AlertRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return ColorHomeViewModel(scope.get<AlertRepository>())
    }
}
