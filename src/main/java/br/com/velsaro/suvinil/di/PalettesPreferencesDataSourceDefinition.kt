/*
 * Builds a PalettesPreferencesDataSourceImpl for Koin around the PreferencesHelper that the
 * calling scope provides.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_local.preferences.datasource.palettes.PalettesPreferencesDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PalettesPreferencesDataSourceDefinition : Function2<Scope, DefinitionParameters, PalettesPreferencesDataSourceImpl> {
    /**
     * The helper is taken from the scope rather than created here, so this data source receives
     * whatever instance the scope's own PreferencesHelper definition yields.
     */
    override fun invoke(_connectionScope: Scope, it: DefinitionParameters): PalettesPreferencesDataSourceImpl = PalettesPreferencesDataSourceImpl(
        _connectionScope.get<PreferencesHelper>(qualifier = null, parameters = null))
}
