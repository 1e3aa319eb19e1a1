/*
 * Builds the preferences-backed color data source by wrapping the PreferencesHelper resolved from
 * the Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_local.preferences.datasource.color.ColorPreferencesDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorPreferencesDataSourceFactory : Function2<Scope, DefinitionParameters, ColorPreferencesDataSourceImpl> {

    /**
     * Each call resolves the helper again and returns a new source around it.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = ColorPreferencesDataSourceImpl(
        preferences = p1.get<PreferencesHelper>()
    )
}
