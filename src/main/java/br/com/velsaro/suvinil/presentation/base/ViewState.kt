/*
 * An immutable snapshot of a screen's load state: a status plus optional data, error, loading flag
 * and pagination flag, built through the companion factories.
 */
package br.com.velsaro.suvinil.presentation.base

data class ViewState<out D> constructor(
    val status: Status,
    val data: D? = null,
    val throwable: Throwable? = null,
    val isLoading: Boolean = false,
    val isPagination: Boolean = false
) {

    enum class Status { SUCCESS, ERROR, LOADING, NEUTRAL, PAGINATION }

    companion object {

        fun <T> success(data: T? = null): ViewState<T> =
            ViewState(Status.SUCCESS, data)

        /**
         * Only this factory and loading can set isPagination, and postLoading later reads that
         * flag to keep the paging mode.
         */
        fun <T> pagination(data: T? = null): ViewState<T> =
            ViewState(Status.PAGINATION, data, isPagination = true)

        fun <T> error(throwable: Throwable): ViewState<T> =
            ViewState(Status.ERROR, throwable = throwable)

        fun <T> loading(status: Boolean = true, isPagination: Boolean = false): ViewState<T> =
            ViewState(Status.LOADING, isLoading = status, isPagination = isPagination)

        fun <T> neutral(): ViewState<T> =
            ViewState(Status.NEUTRAL)
    }
}
