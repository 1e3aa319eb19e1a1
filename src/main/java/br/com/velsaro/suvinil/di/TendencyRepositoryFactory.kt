/*
 * Builds a TendencyRepositoryImpl, the repository here with the most dependencies, from two remote
 * services (palettes and tendencies), two local stores (palettes and colors) and the user
 * preferences source, all resolved from the Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.webservices.PalettesService
import br.com.velsaro.suvinil.data_remote.webservices.TendencyService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Dependencies resolve in argument order with the services first, so a missing PalettesService
 * throws before the rest are looked up. The palettes service and store are the same types
 * PalettesRepositoryFactory resolves.
 */
internal object TendencyRepositoryFactory : Function2<Scope, DefinitionParameters, TendencyRepositoryImpl> {

    /**
     * `palettesService` takes the palette service and `tendenciesService` takes the tendency service.
     * Keep each argument name matched to its type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = TendencyRepositoryImpl(
        palettesService = p1.get<PalettesService>(),
        tendenciesService = p1.get<TendencyService>(),
        palettesLocalDataSource = p1.get<PalettesLocalDataSource>(),
        userPreferencesDataSource = p1.get<UserPreferencesDataSource>(),
        colorLocalDataSource = p1.get<ColorLocalDataSource>()
    )
}
