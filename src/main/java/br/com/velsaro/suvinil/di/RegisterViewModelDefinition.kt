/*
 * Gives Koin a definition function that creates a RegisterViewModel around the AuthRepository from
 * the current scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.login.RegisterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RegisterViewModelDefinition: Function2<Scope, DefinitionParameters, RegisterViewModel> {
    /**
     * Each call gives a fresh view model, and the parameters are not read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RegisterViewModel = RegisterViewModel(scope.get<AuthRepository>())
}
