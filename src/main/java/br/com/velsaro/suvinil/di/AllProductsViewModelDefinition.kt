/*
 * Builds a new AllProductsViewModel each time Koin invokes this object as a definition function
 * with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.products.AllProductsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllProductsViewModelDefinition :
    Function2<Scope, DefinitionParameters, AllProductsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AllProductsViewModel {
        // Resolves the ProductRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return AllProductsViewModel(scope.get<ProductRepository>())
    }
}
