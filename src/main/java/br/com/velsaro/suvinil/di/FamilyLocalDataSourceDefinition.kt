/*
 * Builds a FamilyLocalDataSourceImpl for Koin from a single FamilyDAO taken from the calling
 * scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.dao.FamilyDAO
import br.com.velsaro.suvinil.data_local.database.datasource.family.FamilyLocalDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FamilyLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, FamilyLocalDataSourceImpl> {
    /**
     * Unlike the color, palette and product local sources, this one fetches no
     * UserPreferencesDataSource. Only the DAO is passed.
     */
    override fun invoke(_connectionScope: Scope, it: DefinitionParameters): FamilyLocalDataSourceImpl = FamilyLocalDataSourceImpl(
        _connectionScope.get<FamilyDAO>(qualifier = null, parameters = null))
}
