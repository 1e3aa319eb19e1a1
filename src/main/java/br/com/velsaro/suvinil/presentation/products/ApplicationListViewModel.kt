/*
 * Loads the list of product applications from the repository and exposes it as a view state that
 * moves from loading to success or failure. applicationState carries a list only after
 * fetchApplication succeeds, and clearState sets it back to neutral.
 */
package br.com.velsaro.suvinil.presentation.products

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ApplicationModel
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postNeutral
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ApplicationListViewModel(
    private val productRepository: ProductRepository
) : BaseViewModel() {

    private val mutableApplicationState by viewState<List<ApplicationModel>>()

    fun fetchApplication() {
        // Loading is posted before the repository call so observers can show progress while it
        // runs.
        mutableApplicationState.postLoading()

        callRepository(
            call = {
                productRepository.getIdealProductApplications()
            },
            onError = { onErrorGetApplications(it) },
            onSuccess = { onSuccessGetApplications(it) },
            data = mutableApplicationState
        )
    }

    private fun onSuccessGetApplications(result: DataResponseList<ApplicationModel>) {
        // Only the response's list reaches observers.
        val data = result.list
        mutableApplicationState.postSuccess(data)
    }

    private fun onErrorGetApplications(it: Throwable) {
        // The failure carries the localized generic message from get and keeps the original error
        // as its cause, so observers get a user-facing text and the underlying exception is still
        // reachable.
        mutableApplicationState.postFailure(Throwable(get(R.string.error_fail), it))
    }

    val applicationState: LiveData<ViewState<List<ApplicationModel>>>
        get() = mutableApplicationState.asLiveData()

    /**
     * Posts neutral so observers stop seeing the last loading, success or failure value.
     */
    override fun clearState() {
        mutableApplicationState.postNeutral()
    }
}
