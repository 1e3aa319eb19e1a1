/*
 * Declares the Koin module that wires the app's local data layer: preference-backed data sources,
 * database data sources and the repositories built on top of them. Nothing is created here. The
 * module only records definitions, and an instance appears when a container that has loaded
 * dataModule is first asked for one of the registered types. Two forms are used: a bare call
 * evaluated inside the module block, and single<T>(definition = ...), which binds type T to a
 * definition value whose body builds the instance. Repositories reach their data sources through
 * the container, not through references held in this file.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.alert.AlertRepository
import br.com.velsaro.suvinil.data.repository.alert.AlertRepositoryImpl
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data.repository.auth.AuthRepositoryImpl
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepositoryImpl
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.colors.ColorRepositoryImpl
import br.com.velsaro.suvinil.data.repository.colortrends.ColorTrendsRepository
import br.com.velsaro.suvinil.data.repository.colortrends.ColorTrendsRepositoryImpl
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.data.repository.family.FamilyRepositoryImpl
import br.com.velsaro.suvinil.data.repository.migration.DatabaseMigrationRepository
import br.com.velsaro.suvinil.data.repository.migration.DatabaseMigrationRepositoryImpl
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepositoryImpl
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepositoryImpl
import br.com.velsaro.suvinil.data.repository.stores.StoresRepository
import br.com.velsaro.suvinil.data.repository.stores.StoresRepositoryImpl
import br.com.velsaro.suvinil.data.repository.surface.SurfaceRepository
import br.com.velsaro.suvinil.data.repository.surface.SurfaceRepositoryImpl
import br.com.velsaro.suvinil.data.repository.surfacechildrens.SurfaceChildrenRepository
import br.com.velsaro.suvinil.data.repository.surfacechildrens.SurfaceChildrenRepositoryImpl
import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepository
import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepositoryImpl
import br.com.velsaro.suvinil.data.repository.trends.TrendsRepository
import br.com.velsaro.suvinil.data.repository.trends.TrendsRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.colorcombination.ColorCombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colorcombination.ColorCombinationLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.combination.CombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.combination.CombinationLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.family.FamilyLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.family.FamilyLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.products.ProductsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.products.ProductsLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.color.ColorPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.color.ColorPreferencesDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.palettes.PalettesPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.palettes.PalettesPreferencesDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.products.ProductPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.products.ProductPreferencesDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.rate.RatePreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.rate.RatePreferencesDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.simulator.SimulatorPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.simulator.SimulatorPreferencesDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.tutorial.TutorialPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.tutorial.TutorialPreferencesDataSourceImpl
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSourceImpl

import org.koin.dsl.module

/**
 * dataModule holds no instances itself. It has to be handed to startKoin or loadKoinModules before
 * any get() for these types can succeed. A type requested before that fails with an exception
 * rather than yielding null.
 */
val dataModule = module {
    // Each implementation is registered under its interface type only, so asking Koin for an
    // `...Impl` class directly finds nothing; inject the interface instead. Each definition or
    // factory passes one get() per constructor parameter.
    UserPreferencesDataSourceDefinition()
    // The bare calls run with the module block as their receiver context, so each is evaluated
    // once, when module { } builds dataModule. The type each one binds is decided inside that
    // call, not by a type argument on this line.
    TutorialPreferencesDataSourceDefinition()
    // The type argument is what callers must inject. The definition value only has to return
    // something assignable to ColorPreferencesDataSource. Its body runs at most once per
    // container, the first time that type is requested, because single definitions are lazy unless
    // createdAtStart is set.
    single<ColorPreferencesDataSource>(definition = ColorPreferencesDataSourceFactory)
    single<ProductPreferencesDataSource>(definition = ProductPreferencesDataSourceDefinition)
    single<PalettesPreferencesDataSource>(definition = PalettesPreferencesDataSourceDefinition)
    // The order of lines in this block does not affect resolution. A definition may ask for a type
    // declared further down, because lookup happens when the instance is first built, after the
    // whole module has been loaded.
    single<ProductsLocalDataSource>(definition = ProductsLocalDataSourceDefinition)
    single<PalettesLocalDataSource>(definition = PalettesLocalDataSourceDefinition)
    single<ColorLocalDataSource>(definition = ColorLocalDataSourceDefinition)
    single<FamilyLocalDataSource>(definition = FamilyLocalDataSourceDefinition)
    SurfaceLocalDataSourceDefinition()
    TrendLocalDataSourceDefinition()
    ColorTrendsLocalDataSourceDefinition()
    // Each data source is a singleton, so the same object is shared by every repository that asks
    // for its type. Any cache or open handle it keeps is therefore seen by all of those callers at
    // once.
    BudgetsLocalDataSourceDefinition()
    CombinationLocalDataSourceDefinition()
    DatabasePreferencesDataSourceDefinition()
    ColorCombinationLocalDataSourceDefinition()
    SimulatorPreferencesDataSourceDefinition()
    RatePreferencesDataSourceDefinition()
    ColorHueLocalDataSourceDefinition()

    // Repositories follow the same pattern. Their constructor arguments are resolved by type on
    // first use, from this module or any other module loaded into the same container. Being a
    // singleton, each repository keeps whatever it received at creation for the life of the
    // container, so state held inside it is shared by every caller.
    AuthRepositoryDefinition()
    AlertRepositoryDefinition()
    // The values named ...Factory are passed as single definitions, so each body still runs only
    // once per container, and every injection point receives that same repository object.
    single<ColorRepository>(definition = ColorRepositoryFactory)
    single<FamilyRepository>(definition = FamilyRepositoryFactory)
    single<TrendsRepository>(definition = TrendsRepositoryFactory)
    single<ColorTrendsRepository>(definition = ColorTrendsRepositoryFactory)
    single<BudgetsRepository>(definition = BudgetsRepositoryFactory)
    single<ProductRepository>(definition = ProductRepositoryFactory)
    single<PalettesRepository>(definition = PalettesRepositoryFactory)
    // TendencyRepository and TrendsRepository are distinct types, each bound separately. Each gets
    // its own singleton instance, and injecting one never yields the other.
    single<TendencyRepository>(definition = TendencyRepositoryFactory)
    single<SurfaceRepository>(definition = SurfaceRepositoryFactory)
    single<SurfaceChildrenRepository>(definition = SurfaceChildrenRepositoryFactory)
    single<StoresRepository>(definition = StoresRepositoryFactory)
    // DatabaseMigrationRepository is bound the same way, with its definition value passed
    // directly. Like the rest, it is built only when something first injects it, so any work its
    // construction performs is deferred until that moment.
    single<DatabaseMigrationRepository>(definition = DatabaseMigrationRepositoryDefinition)
}
