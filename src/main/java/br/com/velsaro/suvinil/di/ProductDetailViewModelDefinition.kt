/*
 * Builds a new ProductDetailViewModel each time Koin invokes this object as a definition function
 * with a scope and parameters.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.products.ProductDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductDetailViewModelDefinition :
    Function2<Scope, DefinitionParameters, ProductDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductDetailViewModel {
        // Resolves the ProductRepository from the calling scope; Koin throws if no matching
        // definition is registered.
        return ProductDetailViewModel(scope.get<ProductRepository>())
    }
}
