/*
 * Gives Koin a definition function that builds a UserDataViewModel around the scope's
 * AuthRepository.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.profile.UserDataViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserDataViewModelDefinition: Function2<Scope, DefinitionParameters, UserDataViewModel> {
    /**
     * Each invocation makes a new instance, and the parameters are not read.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserDataViewModel = UserDataViewModel(scope.get<AuthRepository>())
}
