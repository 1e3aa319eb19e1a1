/*
 * Backs a product detail screen with three separate view states: the loaded product, the result of
 * favouriting a product, and whether a product id is already a favourite. Each public call runs
 * one repository call and posts only its success value to its own state, so the three can be
 * observed independently.
 */
package br.com.velsaro.suvinil.presentation.products

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ProductDetailViewModel(
    private val productRepository: ProductRepository
) : BaseViewModel() {

    private val mutableProductState by viewState<ProductModel>()
    private val mutableFavoriteState by viewState<Boolean>()
    private val mutableIsFavoriteState by viewState<Boolean>()

    fun getProduct(productId: Int) {
        callRepository(
            call = {
                productRepository.getProduct(productId)
            },
            onSuccess = { onSuccessGetProduct(it) },
            data = mutableProductState
        )
    }

    /**
     * favoriteState gets the isFavorite flag of the product the repository returns, not of the
     * argument passed in.
     */
    fun onFavoriteProduct(product: ProductModel) {
        callRepository(
            call = { productRepository.favouriteProduct(product) },
            onSuccess = { onSuccessFavoriteProduct(it) },
            data = mutableFavoriteState,
        )
    }

    fun isFavoriteProduct(productId: Int) {
        callRepository(
            call = { productRepository.isFavoriteProduct(productId) },
            onSuccess = { mutableIsFavoriteState.postSuccess(it) },
            data = mutableIsFavoriteState,
        )
    }

    private fun onSuccessFavoriteProduct(product: ProductModel) {
        mutableFavoriteState.postSuccess(product.isFavorite)
    }

    private fun onSuccessGetProduct(result: DataResponse<ProductModel>) {
        val data = result.data

        // A response with null data posts nothing, so productState keeps its previous value.
        data?.let {
            mutableProductState.postSuccess(it)
        }
    }

    val productState: LiveData<ViewState<ProductModel>>
        get() = mutableProductState.asLiveData()

    val favoriteState: LiveData<ViewState<Boolean>>
        get() = mutableFavoriteState.asLiveData()

    /**
     * The explicit JVM name makes the getter getIsFavoriteState instead of Kotlin's default
     * isFavoriteState for an is-prefixed property.
     */
    @get:JvmName("getIsFavoriteState")
    val isFavoriteState: LiveData<ViewState<Boolean>>
        get() = mutableIsFavoriteState.asLiveData()
}
