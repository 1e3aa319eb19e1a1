/*
 * Runs a suspending repository request in a coroutine and hands its ResultRequest to callbacks on
 * the main thread. Both repositoryCall variants launch function in the receiver's scope(), await
 * its result, then switch to Dispatchers.Main to route Success to onSuccess, Error to onError and
 * Cancelation to a log line. The ScopedComponent variant always launches on Dispatchers.IO and
 * returns nothing; launchLocalIoScope runs an arbitrary block on IO.
 */
package br.com.velsaro.suvinil.data.base

import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.utils.extensions.log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

inline fun <reified C : ScopedComponent, T : Any> C.repositoryCall(
    noinline function: suspend () -> ResultRequest<T>,
    crossinline onError: (Throwable) -> Unit = {},
    crossinline onSuccess: (T) -> Unit = {}
) {
    scope().launch(Dispatchers.IO) {
        val result: ResultRequest<T> = function()
        // Callbacks run on the main thread; exceptions thrown by them are reported to onError
        withContext(Dispatchers.Main) {
            try {
                when (result) {
                    is ResultRequest.Success -> onSuccess(result.data)
                    is ResultRequest.Error -> onError(result.throwable)
                    is ResultRequest.Cancelation -> log("Coroutine Canceled!")
                }
            } catch (e: Exception) {
                onError(e)
            }
        }
    }
}

/**
 * Unlike the ScopedComponent variant, the caller picks the launch dispatcher, and the returned Job
 * lets the caller cancel or join the request.
 */
inline fun <reified C : BaseViewModel, T : Any> C.repositoryCall(
    launchDispatcher: CoroutineDispatcher,
    noinline function: suspend () -> ResultRequest<T>,
    crossinline onError: (Throwable) -> Unit = {},
    crossinline onSuccess: (T) -> Unit = {}
): Job =
    scope().launch(launchDispatcher) {
        val result: ResultRequest<T> = function()
        // Callbacks run on the main thread; exceptions thrown by them are reported to onError
        withContext(Dispatchers.Main) {
            try {
                when (result) {
                    is ResultRequest.Success -> onSuccess(result.data)
                    is ResultRequest.Error -> onError(result.throwable)
                    is ResultRequest.Cancelation -> {
                        log("Coroutine Canceled!")
                    }
                }
            } catch (e: Exception) {
                onError(e)
            }
        }
    }


/**
 * Each call builds a new ScopedComponent, so the block runs in its own scope, unrelated to the
 * receiver; only the returned Job can cancel it.
 */
fun Any.launchLocalIoScope(
    block: suspend CoroutineScope.() -> Unit
): Job = ScopedComponent().scope().launch(Dispatchers.IO, block = block)
