/*
 * Searches budgets by client name and exposes the matching list. getAllBudgetsFiltered first marks
 * the state as loading. It then hands the repository lookup to callRepository, whose success
 * handler posts the response's list.
 */
package br.com.velsaro.suvinil.presentation.budgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data.repository.budgets.BudgetsRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class BudgetsFilterViewModel(
    private val budgetsRepository: BudgetsRepository
) : BaseViewModel() {

    private val _budgetsState by viewState<List<BudgetsModel>>()
    fun getBudgetsState() = _budgetsState.asLiveData()

    fun getAllBudgetsFiltered(client_name: String) {
        // Unlike the other budget view models, this one posts loading before the request starts,
        // so observers can show progress right away.
        _budgetsState.postLoading()
        callRepository(
            call = { budgetsRepository.getAllBudgetsByClientName(client_name) },
            onSuccess = { _budgetsState.postSuccess(it.list) },
            data = _budgetsState
        )
    }

}
