/*
 * Runs repository calls through repositoryCall and turns their failures into user-facing errors.
 * callRepository sends failures to onHandleError, which posts them to a private errorState and to
 * an optional LiveData for that call. callRepositoryPresenter sends failures to
 * onHandleErrorPresenter, which shows a message on the view returned by getViewRef.
 */
package br.com.velsaro.suvinil.presentation.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.app.SuvinilApplicationContract
import br.com.velsaro.suvinil.data.base.RemoteDataException
import br.com.velsaro.suvinil.data.base.repositoryCall
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.utils.extensions.isUnauthorized
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent

abstract class BaseViewModel : ViewModel(), KoinComponent {

    /**
     * Uses the IO dispatcher with a SupervisorJob, so one failed child coroutine does not cancel
     * the others in this scope.
     */
    open val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    open fun getViewRef(): SuvinilApplicationContract.View? = null

    private val errorState: MutableLiveData<ViewState<Unit>> by viewState()

    fun scope(): CoroutineScope = scope

    fun get(resId: Int): String {
        // Strings come from the application's base context, so SuvinilApplication.instance must be
        // set before any error text is built.
        val context = SuvinilApplication.instance.baseContext
        return context.resources.getString(resId)
    }

    fun <T : Any, D> callRepository(
        call: suspend () -> ResultRequest<T>,
        onError: ((Throwable) -> Unit) = {},
        onSuccess: ((T) -> Unit) = {},
        data: MutableLiveData<ViewState<D>>? = null,
        launchDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Job {
        // The shared error handling runs before the caller's onError. On success, loading is
        // cleared on data before the caller's onSuccess runs.
        return repositoryCall(
            launchDispatcher = launchDispatcher,
            function = { call() },
            onError = {
                onHandleError(it, data)
                onError(it)
            },
            onSuccess = {
                if (data != null) data.postLoading(false)
                onSuccess(it)
            }
        )
    }

    open fun <D> onHandleError(error: Throwable, data: MutableLiveData<ViewState<D>>?) {
        // A RemoteDataException with no message and code 500 becomes the error_fail text followed
        // by ":500". Unauthorized errors get the invalid-credentials text instead.
        val uiError = if (error is RemoteDataException) {
            if (error.isUnauthorized()) {
                Throwable(get(R.string.error_invalid_credentials))
            } else {
                Throwable(error.message ?: (get(R.string.error_fail) + ":" + error.code), error)
            }
        } else {
            error.printStackTrace()
            error
        }
        // Every handled error reaches errorState, and it also reaches data when the caller passed
        // one.
        errorState.postLoading(false)
        errorState.postFailure(uiError)
        data?.postLoading(false)
        data?.postFailure(uiError)
    }

    open fun clearState() {}

    fun <T : Any> callRepositoryPresenter(
        call: suspend () -> ResultRequest<T>,
        onError: ((Throwable) -> Unit) = {},
        onSuccess: ((T) -> Unit) = {},
        launchDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // No LiveData is updated here, and the returned Job is dropped, so the caller cannot
        // cancel the call.
        repositoryCall(
            launchDispatcher = launchDispatcher,
            function = { call() },
            onError = {
                onHandleErrorPresenter(it)
                onError(it)
            },
            onSuccess = onSuccess
        )
    }

    open fun onHandleErrorPresenter(error: Throwable) {
        // Only a RemoteDataException reaches the view, and there is no unauthorized case. Other
        // errors are only printed.
        when (error) {
            is RemoteDataException -> {
                val viewRef = getViewRef()
                viewRef?.showMessage(error.message ?: (get(R.string.error_fail) + ":" + error.code))
            }
            else -> {
                error.printStackTrace()
            }
        }
    }
}
