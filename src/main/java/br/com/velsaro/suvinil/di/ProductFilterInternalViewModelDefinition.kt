/*
 * Gives Koin a definition function that creates a ProductFilterInternalViewModel backed by the
 * scope's ProductRepository.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.products.ProductFilterInternalViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductFilterInternalViewModelDefinition: Function2<Scope, DefinitionParameters, ProductFilterInternalViewModel> {
    /**
     * The object matches Koin's Scope-plus-parameters definition shape, and the parameters go
     * unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductFilterInternalViewModel = ProductFilterInternalViewModel(scope.get<ProductRepository>())
}
