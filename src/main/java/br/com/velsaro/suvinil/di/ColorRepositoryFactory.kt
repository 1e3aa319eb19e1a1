/*
 * Builds a ColorRepositoryImpl that combines a remote ColorService, a local color data source and
 * user preferences, all resolved from the Koin scope when invoked.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.webservices.ColorService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorRepositoryFactory : Function2<Scope, DefinitionParameters, ColorRepositoryImpl> {

    /**
     * Arguments resolve top to bottom, so a missing ColorService throws before the local sources
     * are looked up.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = ColorRepositoryImpl(
        webService = p1.get<ColorService>(),
        colorLocalDataSource = p1.get<ColorLocalDataSource>(),
        userPreferencesDataSource = p1.get<UserPreferencesDataSource>()
    )
}
