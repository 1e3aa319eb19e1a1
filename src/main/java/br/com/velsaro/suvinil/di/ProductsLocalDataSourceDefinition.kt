/*
 * Builds a ProductsLocalDataSourceImpl for Koin from a ProductsDAO and a UserPreferencesDataSource
 * taken from the scope it is invoked with.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.dao.ProductsDAO
import br.com.velsaro.suvinil.data_local.database.datasource.products.ProductsLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductsLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, ProductsLocalDataSourceImpl> {
    /**
     * Dependencies are fetched in constructor order with the DAO first, and both must be found by
     * type alone. This follows the same pattern as the color and palette local source definitions.
     */
    override fun invoke(_connectionScope: Scope, it: DefinitionParameters): ProductsLocalDataSourceImpl = ProductsLocalDataSourceImpl(
        _connectionScope.get<ProductsDAO>(qualifier = null, parameters = null),
        _connectionScope.get<UserPreferencesDataSource>(qualifier = null, parameters = null)
    )
}
