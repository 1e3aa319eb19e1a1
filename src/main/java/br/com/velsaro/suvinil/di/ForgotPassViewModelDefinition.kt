/*
 * Gives Koin a definition function that builds a ForgotPassViewModel around the AuthRepository
 * held by the scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.login.ForgotPassViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ForgotPassViewModelDefinition: Function2<Scope, DefinitionParameters, ForgotPassViewModel> {
    /**
     * A new view model comes back on each call, and the passed parameters are not read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ForgotPassViewModel = ForgotPassViewModel(scope.get<AuthRepository>())
}
