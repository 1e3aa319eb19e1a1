/*
 * Builds a ColorLocalDataSourceImpl for Koin by taking a ColorsDAO and a UserPreferencesDataSource
 * from the scope it is invoked with.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.dao.ColorsDAO
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, ColorLocalDataSourceImpl> {
    /**
     * Both lookups go by type alone, with no qualifier or parameters, and are passed in
     * constructor order with the DAO first.
     */
    override fun invoke(_connectionScope: Scope, it: DefinitionParameters): ColorLocalDataSourceImpl = ColorLocalDataSourceImpl(
        _connectionScope.get<ColorsDAO>(qualifier = null, parameters = null),
        _connectionScope.get<UserPreferencesDataSource>(qualifier = null, parameters = null)
    )
}
