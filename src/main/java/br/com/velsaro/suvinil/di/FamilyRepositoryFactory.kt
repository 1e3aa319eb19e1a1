/*
 * Builds a FamilyRepositoryImpl from three database sources, for hues, families and colors, each
 * resolved from the Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.family.FamilyRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.family.FamilyLocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FamilyRepositoryFactory : Function2<Scope, DefinitionParameters, FamilyRepositoryImpl> {

    /**
     * Here `colorsLocalDataSource` receives ColorLocalDataSource, while TrendsRepositoryFactory
     * passes a ColorTrendsLocalDataSource under that same name, so keep each type matched to its
     * own constructor.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = FamilyRepositoryImpl(
        colorHueLocalDataSource = p1.get<ColorHueLocalDataSource>(),
        familyLocalDataSource = p1.get<FamilyLocalDataSource>(),
        colorsLocalDataSource = p1.get<ColorLocalDataSource>()
    )
}
