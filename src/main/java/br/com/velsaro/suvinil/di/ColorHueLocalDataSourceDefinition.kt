/*
 * Supplies a single ColorHueLocalDataSource, whose one constructor argument comes from whatever
 * definition Koin holds for that parameter's type.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSourceImpl
import org.koin.core.module.Module

internal fun Module.ColorHueLocalDataSourceDefinition() = single<ColorHueLocalDataSource> {
    ColorHueLocalDataSourceImpl(get())
}
