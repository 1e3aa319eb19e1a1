/*
 * Loads the budget elements that belong to one module and exposes them to observers.
 * getElementsByModule hands the repository call to callRepository. Its success handler posts the
 * response's list into a private state, which observers read through getElementsByModuleState.
 */
package br.com.velsaro.suvinil.presentation.budgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class BudgetElementsViewModel(
    private val budgetsRepository: BudgetsRepository
) : BaseViewModel() {
    private val _elementsByModuleState by viewState<List<BudgetsElementsModel>>()
    fun getElementsByModuleState() = _elementsByModuleState.asLiveData()

    /**
     * Each call starts a new repository request and forwards module_id unchanged.
     */
    fun getElementsByModule(module_id: Int) {
        callRepository(
            call = { budgetsRepository.getElementsByModule(module_id) },
            onSuccess = { _elementsByModuleState.postSuccess(it.list) },
            data = _elementsByModuleState
        )
    }

}
