/*
 * Gives Koin a definition function that makes a SurfaceViewModel from the SurfaceRepository held
 * by the scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.surface.SurfaceRepository
import br.com.velsaro.suvinil.presentation.surface.SurfaceViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SurfaceViewModelDefinition : Function2<Scope, DefinitionParameters, SurfaceViewModel> {
    /**
     * The parameters are not read, and each call yields a new view model.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SurfaceViewModel = SurfaceViewModel(scope.get<SurfaceRepository>())
}
