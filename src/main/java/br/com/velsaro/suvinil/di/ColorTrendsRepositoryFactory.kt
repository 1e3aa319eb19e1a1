/*
 * Builds a ColorTrendsRepositoryImpl backed only by the local color-trends store taken from the
 * Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.colortrends.ColorTrendsRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Needs only the color-trends local source, the same type TrendsRepositoryFactory passes as
 * `colorsLocalDataSource`.
 */
internal object ColorTrendsRepositoryFactory :
    Function2<Scope, DefinitionParameters, ColorTrendsRepositoryImpl> {

    /**
     * The constructor takes no web service, so only the local store must be defined; if it is not,
     * get throws.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        ColorTrendsRepositoryImpl(
            colorTrendsLocalDataSource = p1.get<ColorTrendsLocalDataSource>()
        )
}
