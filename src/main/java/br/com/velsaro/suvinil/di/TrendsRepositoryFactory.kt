/*
 * Builds a TrendsRepositoryImpl from the local trends store and the color-trends store, both
 * resolved from the Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.trends.TrendsRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrendsRepositoryFactory : Function2<Scope, DefinitionParameters, TrendsRepositoryImpl> {

    /**
     * Here `colorsLocalDataSource` receives ColorTrendsLocalDataSource, not the
     * ColorLocalDataSource that FamilyRepositoryFactory passes under that name.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = TrendsRepositoryImpl(
        trendsLocalDataSource = p1.get<TrendLocalDataSource>(),
        colorsLocalDataSource = p1.get<ColorTrendsLocalDataSource>()
    )
}
