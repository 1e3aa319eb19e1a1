/*
 * Declares storage operations over three linked models: budgets, their items and their elements.
 * Budgets are read all at once, by client name, by id or as the last one. Items are read per
 * budget id and elements either all at once or per module. Reads return DataResponse or
 * DataResponseList models inside ResultRequest, while inserts and deletes return
 * ResultRequest<Unit>.
 */
package br.com.velsaro.suvinil.data.repository.budgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface BudgetsRepository {
    suspend fun getAllBudgets(): ResultRequest<DataResponseList<BudgetsModel>>
    suspend fun getAllBudgetsByClientName(client_name: String): ResultRequest<DataResponseList<BudgetsModel>>
    suspend fun getBudget(id: Int): ResultRequest<DataResponse<BudgetsModel>>
    suspend fun insertBudget(budget: BudgetsModel): ResultRequest<Unit>
    /**
     * deleteBudget is overloaded: this form takes an id, the later one takes the full
     * BudgetsModel.
     */
    suspend fun deleteBudget(id: Int): ResultRequest<Unit>
    suspend fun insertBudgetItems(budgetItems: BudgetsItemsModel): ResultRequest<Unit>
    suspend fun deleteBudgetsItems(budgetItems: BudgetsItemsModel): ResultRequest<Unit>
    /**
     * id_budget selects the budget whose items are returned.
     */
    suspend fun getItemsByBudget(id_budget: Int): ResultRequest<DataResponseList<BudgetsItemsModel>>
    suspend fun insertBudgetsElements(budgetElements: BudgetsElementsModel): ResultRequest<Unit>
    suspend fun getElements(): ResultRequest<DataResponseList<BudgetsElementsModel>>
    suspend fun getElementsByModule(module: Int): ResultRequest<DataResponseList<BudgetsElementsModel>>
    suspend fun deleteBudget(budget: BudgetsModel): ResultRequest<Unit>
    suspend fun deleteBudgetsElements(budgetElements: BudgetsElementsModel): ResultRequest<Unit>
    /**
     * Returns a single budget rather than a list.
     */
    suspend fun getLastBudget(): ResultRequest<DataResponse<BudgetsModel>>
}
