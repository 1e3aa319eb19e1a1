/*
 * Defines the SurfaceLocalDataSource singleton for the data module, with its constructor
 * dependency looked up by type when the instance is first built.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSourceImpl
import org.koin.core.module.Module

internal fun Module.SurfaceLocalDataSourceDefinition() = single<SurfaceLocalDataSource> {
    SurfaceLocalDataSourceImpl(get())
}
