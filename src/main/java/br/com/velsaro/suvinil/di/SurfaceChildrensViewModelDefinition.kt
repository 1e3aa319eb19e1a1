/*
 * Gives Koin a definition function that creates a SurfaceChildrensViewModel backed by the
 * SurfaceChildrenRepository from the current scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.surfacechildrens.SurfaceChildrenRepository
import br.com.velsaro.suvinil.presentation.surface.SurfaceChildrensViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SurfaceChildrensViewModelDefinition : Function2<Scope, DefinitionParameters, SurfaceChildrensViewModel> {
    /**
     * The parameters are unused, and get throws if SurfaceChildrenRepository has no binding.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SurfaceChildrensViewModel = SurfaceChildrensViewModel(scope.get<SurfaceChildrenRepository>())
}
