package br.com.velsaro.suvinil.di

import org.koin.core.scope.Scope

// Resolves an instance of T from this scope through an unsynchronized lazy.
inline fun <reified T : Any> Scope.injectInternal(): T =
    lazy(LazyThreadSafetyMode.NONE) { get<T>() }.value
