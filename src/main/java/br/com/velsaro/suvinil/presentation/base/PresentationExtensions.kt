/*
 * Helpers that publish ViewState values into a MutableLiveData and deliver them to per-status
 * callbacks. A producer creates the holder with viewState(), posts states into it and exposes it
 * read-only through asLiveData. A view subscribes with handleEvent.
 */
package br.com.velsaro.suvinil.presentation.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> MutableLiveData<ViewState<T>>.postSuccess(data: T) =
    postValue(ViewState.success(data))

fun <T> MutableLiveData<ViewState<T>>.postPagination(data: T) =
    postValue(ViewState.pagination(data))

fun <T> MutableLiveData<ViewState<T>>.postFailure(throwable: Throwable) =
    postValue(ViewState.error(throwable))

/**
 * Writes through value (setValue), so unlike the postValue helpers it applies at once and must run
 * on the main thread. Example: after pagination(list), the current isPagination is true, so
 * postLoading(false) with no flag gives loading(false, true).
 */
fun <T> MutableLiveData<ViewState<T>>.postLoading(isLoading: Boolean = true, isPagination: Boolean? = null) {
    // Without an explicit flag, keep the pagination mode of the current state
    val pagination = isPagination ?: value?.isPagination ?: false
    value = ViewState.loading(isLoading, pagination)
}

fun <T> MutableLiveData<ViewState<T>>.postNeutral() =
    postValue(ViewState.neutral())

// The same helpers, taking the LiveData as their first argument.
@JvmName("postSuccessTo")
fun <T> postSuccess(liveData: MutableLiveData<ViewState<T>>, data: T) = liveData.postSuccess(data)

/**
 * Each extension compiles to a static method that takes the receiver first, which is the same JVM
 * signature as its wrapper, so the wrappers need distinct JvmNames.
 */
@JvmName("postPaginationTo")
fun <T> postPagination(liveData: MutableLiveData<ViewState<T>>, data: T) = liveData.postPagination(data)

@JvmName("postFailureTo")
fun <T> postFailure(liveData: MutableLiveData<ViewState<T>>, throwable: Throwable) = liveData.postFailure(throwable)

/**
 * Passes no pagination flag, so the current state's paging mode is kept.
 */
@JvmName("postLoadingTo")
fun <T> postLoading(liveData: MutableLiveData<ViewState<T>>, isLoading: Boolean = true) = liveData.postLoading(isLoading)

@JvmName("postNeutralTo")
fun <T> postNeutral(liveData: MutableLiveData<ViewState<T>>) = liveData.postNeutral()

/**
 * Returns a Lazy for use as a property delegate, so the holder is built on first access.
 */
fun <T> viewState() = lazy { MutableLiveData<ViewState<T>>() }


fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> =
    this

@JvmName("asLiveDataOf")
fun <T> asLiveData(liveData: MutableLiveData<T>): LiveData<T> =
    liveData


fun <T> LiveData<ViewState<T>>.handleEvent(
    lifecycleOwner: LifecycleOwner,
    onLoadingState: (ViewState<T>) -> Unit,
    onLoading: (Boolean) -> Unit = { },
    onFailure: (throwable: Throwable) -> Unit = { },
    onComplete: () -> Unit = { },
    onPagination: (data: T) -> Unit = { },
    onSuccess: (data: T) -> Unit
) {

    // Drops this owner's existing observers first, so a repeated handleEvent call replaces the
    // callbacks instead of stacking them.
    this.removeObservers(lifecycleOwner)
    this.observe(lifecycleOwner, Observer { dataState ->

        dataState?.let { it.status }?.let { status ->

            when (status) {

                ViewState.Status.LOADING -> {
                    onLoading(dataState.isLoading)
                    onLoadingState(dataState)
                }

                ViewState.Status.ERROR -> {
                    dataState.throwable?.let { throwable ->
                        onFailure(throwable)
                        onComplete()
                    }
                }
                // A success or pagination state with null data fires nothing, including
                // onComplete.
                ViewState.Status.SUCCESS -> {
                    dataState.data?.run {
                        onSuccess(this)
                        onComplete()
                    }
                }
                ViewState.Status.PAGINATION ->
                    dataState.data?.run {
                        onPagination(this)
                        onComplete()
                    }
                ViewState.Status.NEUTRAL -> Unit
            }
        }
    })
}
