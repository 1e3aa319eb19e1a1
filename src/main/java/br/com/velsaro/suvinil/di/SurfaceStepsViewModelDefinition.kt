/*
 * Gives Koin a definition function that builds a SurfaceStepsViewModel from two repositories,
 * ProductRepository and SurfaceChildrenRepository, both looked up in one scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data.repository.surfacechildrens.SurfaceChildrenRepository
import br.com.velsaro.suvinil.presentation.surface.SurfaceStepsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SurfaceStepsViewModelDefinition : Function2<Scope, DefinitionParameters, SurfaceStepsViewModel> {
    /**
     * The two repositories are resolved in the order the constructor takes them, and a missing
     * binding for either one stops construction.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SurfaceStepsViewModel = SurfaceStepsViewModel(scope.get<ProductRepository>(), scope.get<SurfaceChildrenRepository>())
}
