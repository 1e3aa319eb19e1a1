/*
 * Creates a SimulatorViewModel from four repositories (colors, trends, color trends and families),
 * each resolved from the supplied Koin scope; the definition parameters are not used.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.colortrends.ColorTrendsRepository
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.data.repository.trends.TrendsRepository
import br.com.velsaro.suvinil.presentation.simulator.SimulatorViewModel
import org.koin.core.parameter.DefinitionParameters

internal object SimulatorViewModelFactory: Function2<org.koin.core.scope.Scope, DefinitionParameters, SimulatorViewModel>  {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: DefinitionParameters): SimulatorViewModel {
        val colorRepository = scope.get<ColorRepository>()
        val trendsRepository = scope.get<TrendsRepository>()
        val colorTrendsRepository = scope.get<ColorTrendsRepository>()
        val familyRepository = scope.get<FamilyRepository>()
        // Arguments follow the constructor's order; TrendsRepository and ColorTrendsRepository are
        // separate types, and creation fails if any of the four lacks a definition.
        return SimulatorViewModel(colorRepository, trendsRepository, colorTrendsRepository, familyRepository)
    }
}
