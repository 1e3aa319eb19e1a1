/*
 * Builds a ProductPreferencesDataSourceImpl for Koin around a PreferencesHelper taken from the
 * calling scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_local.preferences.datasource.products.ProductPreferencesDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductPreferencesDataSourceDefinition : Function2<Scope, DefinitionParameters, ProductPreferencesDataSourceImpl> {
    /**
     * The lookup uses no qualifier or parameters, so the scope must be able to reach an
     * unqualified PreferencesHelper definition. Otherwise Koin throws instead of returning.
     */
    override fun invoke(_connectionScope: Scope, it: DefinitionParameters): ProductPreferencesDataSourceImpl = ProductPreferencesDataSourceImpl(
        _connectionScope.get<PreferencesHelper>(qualifier = null, parameters = null))
}
