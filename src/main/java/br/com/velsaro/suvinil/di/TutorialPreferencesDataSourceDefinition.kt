/*
 * Adds the TutorialPreferencesDataSource singleton to whichever Koin module calls it, and because
 * the function is internal it can only be called within this Kotlin module.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data_local.preferences.datasource.tutorial.TutorialPreferencesDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.tutorial.TutorialPreferencesDataSourceImpl
import org.koin.core.module.Module

internal fun Module.TutorialPreferencesDataSourceDefinition() = single<TutorialPreferencesDataSource> {
    TutorialPreferencesDataSourceImpl(get())
}
