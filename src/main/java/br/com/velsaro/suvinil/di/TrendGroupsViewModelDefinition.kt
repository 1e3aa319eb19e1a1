/*
 * Gives Koin a definition function that builds a TrendGroupsViewModel from the TrendsRepository
 * resolved in the scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.trends.TrendsRepository
import br.com.velsaro.suvinil.presentation.trendgroups.TrendGroupsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrendGroupsViewModelDefinition : Function2<Scope, DefinitionParameters, TrendGroupsViewModel> {
    /**
     * The parameters go unused, and get throws if TrendsRepository is not registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrendGroupsViewModel = TrendGroupsViewModel(scope.get<TrendsRepository>())
}
