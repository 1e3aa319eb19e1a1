/*
 * Builds a PalettesLocalDataSourceImpl for Koin by taking a PalettesDAO and a
 * UserPreferencesDataSource from the scope it is invoked with.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.dao.PalettesDAO
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PalettesLocalDataSourceDefinition : Function2<Scope, DefinitionParameters, PalettesLocalDataSourceImpl> {
    /**
     * Each get is an unqualified lookup by type. If Koin cannot find a binding for either
     * dependency, this call fails before the constructor runs.
     */
    override fun invoke(_connectionScope: Scope, it: DefinitionParameters): PalettesLocalDataSourceImpl = PalettesLocalDataSourceImpl(
        _connectionScope.get<PalettesDAO>(qualifier = null, parameters = null),
        _connectionScope.get<UserPreferencesDataSource>(qualifier = null, parameters = null)
    )
}
