/*
 * Registers one shared AuthRepository, where each get() fills one constructor parameter, resolved
 * by its declared type at first use.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data.repository.auth.AuthRepositoryImpl
import org.koin.core.module.Module

internal fun Module.AuthRepositoryDefinition() = single<AuthRepository> {
    AuthRepositoryImpl(get(), get())
}
