/*
 * Builds a PalettesRepositoryImpl from a remote palettes service, the local palettes store and
 * user preferences, each resolved from the Koin scope when invoked.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.webservices.PalettesService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Function2 signature takes a Scope and DefinitionParameters, the shape Koin expects of a
 * definition, so the object itself can be passed where a definition lambda would go.
 */
internal object PalettesRepositoryFactory : Function2<Scope, DefinitionParameters, PalettesRepositoryImpl> {

    /**
     * The remote PalettesService goes in as `webService`, and the database source goes in as
     * `palettesLocalDataSource`.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = PalettesRepositoryImpl(
        webService = p1.get<PalettesService>(),
        palettesLocalDataSource = p1.get<PalettesLocalDataSource>(),
        userPreferencesDataSource = p1.get<UserPreferencesDataSource>()
    )
}
