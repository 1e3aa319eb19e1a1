/*
 * Builds a new CombinationsViewModel from two dependencies each time Koin invokes this object as a
 * definition function.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.presentation.palette.CombinationsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CombinationsViewModelDefinition :
    Function2<Scope, DefinitionParameters, CombinationsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CombinationsViewModel {
        // Arguments are resolved left to right in constructor order, repository then preferences
        // source; if the first lookup throws, the second is never requested.
        return CombinationsViewModel(scope.get<PalettesRepository>(), scope.get<UserPreferencesDataSource>())
    }
}
