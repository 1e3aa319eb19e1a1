/*
 * Gives Koin a definition function that builds a MyProductsViewModel from the ProductRepository
 * resolved in the scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.products.MyProductsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyProductsViewModelDefinition: Function2<Scope, DefinitionParameters, MyProductsViewModel> {
    /**
     * Each call constructs a fresh instance, and the parameters are not read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MyProductsViewModel = MyProductsViewModel(scope.get<ProductRepository>())
}
