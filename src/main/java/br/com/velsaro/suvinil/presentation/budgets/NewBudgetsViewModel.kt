/*
 * Backs a budget-creation screen with three independent flows: loading elements, saving a budget
 * and saving a budget item. Each flow publishes to its own view state. saveBudget chains two
 * repository calls, inserting the budget and then fetching the last stored budget, so observers
 * receive the stored copy rather than the argument they passed in. Only getElements posts a
 * loading state before its call.
 */
package br.com.velsaro.suvinil.presentation.budgets

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class NewBudgetsViewModel(
    private val budgetsRepository: BudgetsRepository
) : BaseViewModel () {

    private val mutableElementsState by viewState<List<BudgetsElementsModel>>()
    val elementsState: LiveData<ViewState<List<BudgetsElementsModel>>>
        get() = mutableElementsState.asLiveData()

    private val mutableSaveBudgetState by viewState<BudgetsModel>()
    val saveBudgetState: LiveData<ViewState<BudgetsModel>>
        get() = mutableSaveBudgetState.asLiveData()

    /**
     * Typed Unit because a saved item carries no payload; observers only learn that the save
     * succeeded.
     */
    private val mutableSaveBudgetItemState by viewState<Unit>()
    val saveBudgetItemState: LiveData<ViewState<Unit>>
        get() = mutableSaveBudgetItemState.asLiveData()

    fun getElements() {
        mutableElementsState.postLoading()
        callRepository(
            call = {budgetsRepository.getElements()},
            onSuccess = {
                mutableElementsState.postSuccess(it.list)
            },
            data = mutableElementsState
        )
    }

    /**
     * No loading state is posted here. The outer onSuccess ignores the insert result and only
     * starts the second call. If the fetched data is null, nothing is posted and saveBudgetState
     * keeps its previous value. Both calls pass the same state as data.
     */
    fun saveBudget(budget: BudgetsModel){
        callRepository(
            call = {budgetsRepository.insertBudget(budget)},
            onSuccess = {
                // After inserting, load the stored budget to publish it
                callRepository(
                    call = {budgetsRepository.getLastBudget()},
                    onSuccess = {
                        it.data?.let { budget -> mutableSaveBudgetState.postSuccess(budget) }
                    },
                    data = mutableSaveBudgetState)
            },
            data = mutableSaveBudgetState
        )

    }

    /**
     * The onSuccess value is posted unchanged, so the insert call's result must be Unit to match
     * this state's type. No loading state is posted first.
     */
    fun saveBudgetItem(budgetsItems: BudgetsItemsModel) {
            callRepository(
                call = { budgetsRepository.insertBudgetItems(budgetsItems) },
                onSuccess = {
                    mutableSaveBudgetItemState.postSuccess(it)
                },
                data = mutableSaveBudgetItemState
            )
    }
}
