/*
 * Backs a budget details screen with four independent requests: one budget, all elements, the
 * items of one budget, and deleting a budget. Each public method hands a repository call to
 * callRepository together with the private state it fills. Observers read each state through its
 * matching getter. The states share no data, so the methods can be called in any order.
 */
package br.com.velsaro.suvinil.presentation.budgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class BudgetsDetailsViewModel(
    private val budgetsRepository: BudgetsRepository
) : BaseViewModel() {
    private val _budgetState by viewState<BudgetsModel>()
    fun getBudgetState() = _budgetState.asLiveData()

    private val _elementsState by viewState<List<BudgetsElementsModel>>()
    fun getElementsState() = _elementsState.asLiveData()

    private val _itemByBudgetState by viewState<List<BudgetsItemsModel>>()
    fun getItemByBudgetState() = _itemByBudgetState.asLiveData()
    private val _deleteBudgetState by viewState<Unit>()
    fun getDeleteBudgetState() = _deleteBudgetState.asLiveData()

    fun getBudget(id: Int) {
        // If the response's data is null, onSuccess posts nothing, so observers of the budget
        // state get no success value for that call.
        callRepository(
            call = { budgetsRepository.getBudget(id) },
            onSuccess = { it.data?.let { data -> _budgetState.postSuccess(data) } },
            data = _budgetState
        )
    }


    fun getElements() {
        callRepository(
            call = { budgetsRepository.getElements() },
            onSuccess = { _elementsState.postSuccess(it.list) },
            data = _elementsState
        )
    }

    fun getItemsByBudget(id_budget: Int) {
        callRepository(
            call = { budgetsRepository.getItemsByBudget(id_budget) },
            onSuccess = { _itemByBudgetState.postSuccess(it.list) },
            data = _itemByBudgetState
        )
    }

    fun deleteBudget(id: Int) {
        // Posts the delete response itself into a Unit-typed state, so observers learn only that
        // the deletion succeeded.
        callRepository(
            call = { budgetsRepository.deleteBudget(id) },
            onSuccess = { _deleteBudgetState.postSuccess(it) },
            data = _deleteBudgetState
        )
    }

}
