/*
 * Reads the locally stored favourite products through the repository and exposes them as a view
 * state. getFavoriteProducts fills the state that productsState reads.
 */
package br.com.velsaro.suvinil.presentation.products

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class MyProductsViewModel(
    private val productsRepository: ProductRepository
) : BaseViewModel() {

    private val mutableProductsState by viewState<List<ProductModel>>()

    fun getFavoriteProducts() {
        // No loading state or error handler is given here, so this class itself posts only the
        // success value.
        callRepository(
            call = { productsRepository.getFavouriteProductsFromLocal() },
            onSuccess = { mutableProductsState.postSuccess(it) },
            data = mutableProductsState,
        )
    }

    val productsState: LiveData<ViewState<List<ProductModel>>>
        get() = mutableProductsState.asLiveData()
}
