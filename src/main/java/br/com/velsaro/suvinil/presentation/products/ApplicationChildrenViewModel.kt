/*
 * Fetches the child applications of a chosen application and exposes them as a LiveData view
 * state. loadApplicationChildren posts a loading state, then asks the repository for children by
 * the application's id. On success the returned list is posted. On failure an error is posted
 * whose message comes from a string resource and whose cause is the original throwable. clearState
 * puts the state back to neutral, so observers can drop an earlier result.
 */
package br.com.velsaro.suvinil.presentation.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ApplicationChildModel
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

class ApplicationChildrenViewModel(private val productRepository: ProductRepository) : BaseViewModel() {
    private val applicationChildrenState: MutableLiveData<ViewState<List<ApplicationChildModel>>> by viewState()

    fun loadApplicationChildren(application: ApplicationModel) {
        // Loading is posted before the repository call starts, ahead of the success or failure
        // state.
        postLoading(applicationChildrenState)
        callRepository(
            call = {
                productRepository.getIdealProductApplicationChildren(application.id)
            },
            onError = ::onErrorGetApplications,
            onSuccess = ::onSuccessGetApplications,
            data = applicationChildrenState,
        )
    }

    private fun onErrorGetApplications(error: Throwable) {
        // The original throwable is kept as the cause, while the message is R.string.error_fail
        // resolved through get.
        postFailure(applicationChildrenState, Throwable(get(R.string.error_fail), error))
    }

    private fun onSuccessGetApplications(result: DataResponseList<ApplicationChildModel>) {
        val list = result.list
        postSuccess(applicationChildrenState, list)
    }

    fun getApplicationChildState(): LiveData<ViewState<List<ApplicationChildModel>>> {
        return applicationChildrenState.asLiveData()
    }

    /**
     * Posting neutral replaces whatever success or failure was last posted, so observers no longer
     * receive it as the current state.
     */
    override fun clearState() {
        postNeutral(applicationChildrenState)
    }
}
