/*
 * Serves as a Koin definition function that assembles a DatabaseMigrationRepositoryImpl from
 * fourteen dependencies taken from one Scope. These are a raw SQLiteDatabase, eleven local data
 * sources, a DatabasePreferencesDataSource and a RealmDao. Each dependency is looked up by type
 * alone, with no qualifier and no parameters. All fourteen are fetched before the constructor
 * runs, so a missing definition for any one type stops the repository from being built at all.
 */
package br.com.velsaro.suvinil.di

import android.database.sqlite.SQLiteDatabase

import br.com.velsaro.suvinil.data.repository.migration.DatabaseMigrationRepositoryImpl
import br.com.velsaro.suvinil.data.repository.migration.realm.RealmDao
import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colorcombination.ColorCombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.combination.CombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.family.FamilyLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.products.ProductsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSource

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As an object it holds no state, so its single instance can be passed to Koin anywhere a (Scope,
 * DefinitionParameters) -> DatabaseMigrationRepositoryImpl function is expected.
 */
internal object DatabaseMigrationRepositoryDefinition : Function2<Scope, DefinitionParameters, DatabaseMigrationRepositoryImpl> {
    /**
     * Arguments are matched to the constructor by position, so this list must follow its parameter
     * order. Each type appears only once here, so a reorder that breaks the match fails as a type
     * error at compile time rather than swapping dependencies silently.
     */
    override fun invoke(_connectionScope: Scope, it: DefinitionParameters): DatabaseMigrationRepositoryImpl = DatabaseMigrationRepositoryImpl(
        _connectionScope.get<SQLiteDatabase>(qualifier = null, parameters = null),
        _connectionScope.get<TrendLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<ColorLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<ColorTrendsLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<CombinationLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<ColorCombinationLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<FamilyLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<SurfaceLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<BudgetsLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<DatabasePreferencesDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<PalettesLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<ProductsLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<ColorHueLocalDataSource>(qualifier = null, parameters = null),
        _connectionScope.get<RealmDao>(qualifier = null, parameters = null)
    )
}
