/*
 * Extension helpers for lazy Koin lookups and LiveData view-state checks.
 */
package br.com.velsaro.suvinil.utils.extensions

import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.presentation.base.ViewState
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * Resolves R from Koin on first access, without synchronizing that first access.
 */
inline fun <V : KoinComponent, reified R : Any> V.repository(): Lazy<R> =
    lazy(LazyThreadSafetyMode.NONE) { getKoin().get<R>(null) { parametersOf() } }

/**
 * Returns false when there is no value or the status is not SUCCESS; otherwise the validator
 * decides, and the default accepts anything.
 */
fun <T> MutableLiveData<ViewState<T>>.isValid(valueValidation: (T) -> Boolean = { true }): Boolean =
    value?.status == ViewState.Status.SUCCESS && valueValidation(value?.data as T)
