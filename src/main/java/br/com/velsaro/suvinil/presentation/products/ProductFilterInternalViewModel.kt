/*
 * Loads two lists of filter options, finishes and applications, from the product repository and
 * exposes each one through its own read-only state. Each loader first posts a loading state. It
 * then hands callRepository the repository call, a success handler and the same state object. The
 * handler posts the list carried in the response. The two flows share no fields, so they can be
 * requested in any order or together.
 */
package br.com.velsaro.suvinil.presentation.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ProductFilterInternalViewModel(private val productRepository: ProductRepository) :
    BaseViewModel() {
    /**
     * Backs finishState. Only getFinishes and onSuccessGetFinishes write to it.
     */
    private val mutableFinishState: MutableLiveData<ViewState<List<ItemModel>?>> by viewState()

    private val mutableApplicationState: MutableLiveData<ViewState<List<ItemModel>?>> by viewState()

    fun getFinishes() {
        postLoading(mutableFinishState)
        callRepository(
            call = { productRepository.getFinishes() },
            onSuccess = ::onSuccessGetFinishes,
            data = mutableFinishState
        )
    }

    /**
     * Posts result.list as it is. The state's element type is a nullable list, so a response
     * without a list is passed on unchanged.
     */
    private fun onSuccessGetFinishes(result: DataResponseList<ItemModel>) {
        postSuccess(mutableFinishState, result.list)
    }

    /**
     * Mirrors getFinishes but targets mutableApplicationState, so the two loading and success
     * signals never mix.
     */
    fun getApplications() {
        postLoading(mutableApplicationState)
        callRepository(
            call = { productRepository.getApplications() },
            onSuccess = ::onSuccessGetApplications,
            data = mutableApplicationState
        )
    }

    private fun onSuccessGetApplications(result: DataResponseList<ItemModel>) {
        postSuccess(mutableApplicationState, result.list)
    }

    /**
     * Views observe this through asLiveData and cannot post to it. The getter runs again on every
     * access.
     */
    val finishState: LiveData<ViewState<List<ItemModel>?>>
        get() = asLiveData(mutableFinishState)

    val applicationState: LiveData<ViewState<List<ItemModel>?>>
        get() = asLiveData(mutableApplicationState)
}
