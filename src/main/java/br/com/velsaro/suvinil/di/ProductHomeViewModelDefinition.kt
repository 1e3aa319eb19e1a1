/*
 * Gives Koin a definition function that builds a ProductHomeViewModel from the ProductRepository
 * the scope supplies.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.products.ProductHomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductHomeViewModelDefinition: Function2<Scope, DefinitionParameters, ProductHomeViewModel> {
    /**
     * The parameters are not consulted, and get throws when the repository has no binding.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductHomeViewModel = ProductHomeViewModel(scope.get<ProductRepository>())
}
