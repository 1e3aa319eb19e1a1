/*
 * Builds an ApplicationChildrenViewModel for Koin by resolving its ProductRepository from the
 * scope passed in; the definition parameters are accepted to fit the Function2 shape but never
 * read.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.products.ApplicationChildrenViewModel
import org.koin.core.parameter.DefinitionParameters

internal object ApplicationChildrenViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, ApplicationChildrenViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): ApplicationChildrenViewModel {
        val productRepository = scope.get<ProductRepository>()
        return ApplicationChildrenViewModel(productRepository)
    }
}
