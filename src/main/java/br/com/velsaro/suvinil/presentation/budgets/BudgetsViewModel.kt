/*
 * Loads products and budgets as two separate view states, each going from loading to success. Each
 * getAll method first posts loading, then runs its repository call through callRepository and, on
 * success, publishes the result's list field into the matching mutable state. The UI reads that
 * state through the read-only LiveData getters. The two flows share no state and can be called in
 * any order or at the same time.
 */
package br.com.velsaro.suvinil.presentation.budgets

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class BudgetsViewModel(
    private val productRepository: ProductRepository,
    private val budgetsRepository: BudgetsRepository,
) : BaseViewModel() {

    private val mutableProductState by viewState<List<ProductModel>>()
    private val mutableBudgetsState by viewState<List<BudgetsModel>>()

    /**
     * The getter calls asLiveData on each access instead of caching one LiveData instance.
     */
    val productState: LiveData<ViewState<List<ProductModel>>> get() = mutableProductState.asLiveData()
    val budgetsState: LiveData<ViewState<List<BudgetsModel>>> get() = mutableBudgetsState.asLiveData()

    fun getAllProducts() {
        // Loading is posted before the call starts, so observers see it before any success value.
        // The same mutable state is also passed to callRepository as data.
        mutableProductState.postLoading()
        callRepository(
            call = { productRepository.getAllProducts() },
            onSuccess = { mutableProductState.postSuccess(it.list) },
            data = mutableProductState
        )
    }

    fun getAllBudgets() {
        // Same flow as getAllProducts but for budgets; only the list field of the repository
        // result reaches observers.
        mutableBudgetsState.postLoading()
        callRepository(
            call = { budgetsRepository.getAllBudgets() },
            onSuccess = { mutableBudgetsState.postSuccess(it.list) },
            data = mutableBudgetsState
        )
    }

}
