/*
 * Keeps two separate view states for a surface steps screen: a product list from the product
 * repository and a steps model from the surface children repository. Each fetch gives
 * callRepository a repository call, an error handler, a success handler and the source that the
 * fetch writes to. The handlers publish into that source through postLoading or postSuccess. Views
 * see only the read-only LiveData from the two getters. The two fetches share no state, so they
 * can run in either order.
 */
package br.com.velsaro.suvinil.presentation.surface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.SurfaceStepsModel
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data.repository.surfacechildrens.SurfaceChildrenRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class SurfaceStepsViewModel(
    private val productsRepository: ProductRepository,
    private val surfaceRepository: SurfaceChildrenRepository
) :
    BaseViewModel() {

    private val productsStateSource: MutableLiveData<ViewState<List<ProductModel>>> by viewState()

    private val surfaceStateSource: MutableLiveData<ViewState<SurfaceStepsModel>> by viewState()

    /**
     * The ids are sent with their count as the second argument, e.g. [3, 7] becomes
     * getPaintingProducts([3, 7], 2).
     */
    fun fetchProduts(list_products: List<Int>) =
        callRepository(
            { productsRepository.getPaintingProducts(list_products, list_products.size) },
            { e -> onErrorGetProducts(e) },
            { response -> onSuccessGetProducts(response) },
            productsStateSource
        )

    /**
     * A failure here only posts loading false to the steps source, and a success publishes the
     * whole response unchanged.
     */
    fun fetchSteps(id_feature: Int, id_state: Int) =
        callRepository(
            { surfaceRepository.fetchSteps(id_feature, id_state) },
            { postLoading(surfaceStateSource, false) },
            { response -> postSuccess(surfaceStateSource, response) },
            surfaceStateSource
        )

    /**
     * The throwable is discarded, so observers get no error detail, only loading set to false.
     */
    private fun onErrorGetProducts(error: Throwable) {
        postLoading(productsStateSource, false)
    }

    private fun onSuccessGetProducts(result: DataResponseList<ProductModel>) {
        // Only the response's list is published, and the wrapper is dropped.
        postSuccess(productsStateSource, result.list)
    }

    fun getProductsState(): LiveData<ViewState<List<ProductModel>>> =
        asLiveData(productsStateSource)

    fun getSurfaceState(): LiveData<ViewState<SurfaceStepsModel>> =
        asLiveData(surfaceStateSource)
}
