/*
 * Gives Koin a definition function that builds an ApplicationListViewModel from the
 * ProductRepository found in the calling scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.products.ApplicationListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApplicationListViewModelDefinition: Function2<Scope, DefinitionParameters, ApplicationListViewModel> {
    /**
     * The parameters are never read, and get throws if no ProductRepository is bound.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ApplicationListViewModel = ApplicationListViewModel(scope.get<ProductRepository>())
}
