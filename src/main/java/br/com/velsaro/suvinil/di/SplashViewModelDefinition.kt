/*
 * Gives Koin a definition function that builds a SplashViewModel from the scope's AuthRepository.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.splash.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashViewModelDefinition: Function2<Scope, DefinitionParameters, SplashViewModel> {
    /**
     * The parameters argument is not read, and resolution fails if AuthRepository is unbound.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SplashViewModel = SplashViewModel(scope.get<AuthRepository>())
}
