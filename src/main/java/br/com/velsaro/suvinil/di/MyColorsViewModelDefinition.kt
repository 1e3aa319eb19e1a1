/*
 * Builds a new MyColorsViewModel each time Koin invokes this object as a definition function with
 * a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.color.MyColorsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyColorsViewModelDefinition :
    Function2<Scope, DefinitionParameters, MyColorsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MyColorsViewModel {
        // Resolves the ColorRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return MyColorsViewModel(scope.get<ColorRepository>())
    }
}
