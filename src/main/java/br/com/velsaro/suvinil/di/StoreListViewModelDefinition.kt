/*
 * Gives Koin a definition function that builds a StoreListViewModel from the StoresRepository
 * resolved in the scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.stores.StoresRepository
import br.com.velsaro.suvinil.presentation.stores.StoreListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreListViewModelDefinition : Function2<Scope, DefinitionParameters, StoreListViewModel> {
    /**
     * A new instance is made on each call, and the parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StoreListViewModel = StoreListViewModel(scope.get<StoresRepository>())
}
