/*
 * Declares the suspend operations for storing budgets locally, together with their elements and
 * items. Budgets are saved, deleted, listed in several orders or filtered by client name, and
 * fetched one at a time. Elements are grouped by an integer module, and items are looked up by the
 * id of the budget they belong to. Every call is a suspend function, so callers need a coroutine.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.budgets

import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal

interface BudgetsLocalDataSource {

    suspend fun insertBudget(budget: BudgetsLocal)

    suspend fun deleteBudget(budget: BudgetsLocal)

    suspend fun getAllBudgets(): List<BudgetsLocal>

    suspend fun getAllBudgetsOrderById(): List<BudgetsLocal>

    suspend fun getAllBudgetsByClientName(client_name: String): List<BudgetsLocal>

    suspend fun getBudget(id: Int): BudgetsLocal

    suspend fun getLastBudget(): BudgetsLocal

    suspend fun insertBudgetsElements(budgetElements: BudgetsElementsLocal)

    suspend fun deleteBudgetsElements(budgetElements: BudgetsElementsLocal)

    suspend fun getElementsByModule(module: Int): List<BudgetsElementsLocal>

    suspend fun getElements(): List<BudgetsElementsLocal>

    suspend fun insertBudgetItems(budgetItems: BudgetsItemsLocal)

    suspend fun deleteBudgetsItems(budgetItems: BudgetsItemsLocal)

    suspend fun getItemsByBudget(id_budget: Int): List<BudgetsItemsLocal>

}
