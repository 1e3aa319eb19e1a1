/*
 * Builds a StoresRepositoryImpl whose only dependency is the remote StoreService resolved from the
 * Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.stores.StoresRepositoryImpl
import br.com.velsaro.suvinil.data_remote.webservices.StoreService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoresRepositoryFactory :
    Function2<Scope, DefinitionParameters, StoresRepositoryImpl> {

    /**
     * No local source is resolved, so StoreService is the only definition this needs.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        StoresRepositoryImpl(
            webService = p1.get<StoreService>()
        )
}
