/*
 * Builds a new FilterCombinationViewModel each time Koin invokes this object as a definition
 * function with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.presentation.palette.FilterCombinationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FilterCombinationViewModelDefinition :
    Function2<Scope, DefinitionParameters, FilterCombinationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FilterCombinationViewModel {
        // Resolves the FamilyRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return FilterCombinationViewModel(scope.get<FamilyRepository>())
    }
}
