/*
 * Gives Koin a definition function that makes a LoginViewModel from the scope's AuthRepository.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.login.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition: Function2<Scope, DefinitionParameters, LoginViewModel> {
    /**
     * The parameters argument is unused, and lookup fails if no AuthRepository is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginViewModel = LoginViewModel(scope.get<AuthRepository>())
}
