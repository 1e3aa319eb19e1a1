/*
 * Registers one shared AlertRepository, built lazily on first request from a single dependency
 * that Koin resolves by type.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.alert.AlertRepository
import br.com.velsaro.suvinil.data.repository.alert.AlertRepositoryImpl
import org.koin.core.module.Module

internal fun Module.AlertRepositoryDefinition() = single<AlertRepository> {
    AlertRepositoryImpl(get())
}
