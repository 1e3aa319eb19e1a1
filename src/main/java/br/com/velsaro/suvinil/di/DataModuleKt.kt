/*
 * Gathers the fourteen local data source, preference and repository definitions into one Koin
 * module for the data layer.
 */
package br.com.velsaro.suvinil.di

import org.koin.dsl.module

/**
 * The order of these calls does not affect resolution, because each singleton is only created on
 * request, after all definitions are registered.
 */
val dataModule = module {
    SurfaceLocalDataSourceDefinition()
    TrendLocalDataSourceDefinition()
    ColorTrendsLocalDataSourceDefinition()
    ColorCombinationLocalDataSourceDefinition()
    ColorHueLocalDataSourceDefinition()
    BudgetsLocalDataSourceDefinition()
    CombinationLocalDataSourceDefinition()
    UserPreferencesDataSourceDefinition()
    RatePreferencesDataSourceDefinition()
    DatabasePreferencesDataSourceDefinition()
    SimulatorPreferencesDataSourceDefinition()
    TutorialPreferencesDataSourceDefinition()
    AlertRepositoryDefinition()
    AuthRepositoryDefinition()
}
