/*
 * Sealed outcome: success with non-null data, an error with a throwable, or a cancellation with an
 * optional cause.
 */
package br.com.velsaro.suvinil.data_remote.base

sealed class ResultRequest<out T> {
    class Success<out T : Any>(val data: T) : ResultRequest<T>()

    class Error(val throwable: Throwable) : ResultRequest<Nothing>()

    class Cancelation(val throwable: Throwable? = null) : ResultRequest<Nothing>()
}
