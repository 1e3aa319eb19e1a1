/*
 * Implements the budget data source by forwarding each call to BudgetsDAO. Where budgets are
 * written or listed, it adds the current user's id from UserPreferencesDataSource. Inserting
 * stamps the user onto the budget, and the three list queries pass that id so only that user's
 * budgets come back. The single-budget, element and item operations pass no user id. getLastBudget
 * builds on getAllBudgetsOrderById rather than querying the DAO itself.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.budgets

import br.com.velsaro.suvinil.data_local.database.dao.BudgetsDAO
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.utils.extensions.lowerCase

class BudgetsLocalDataSourceImpl(
    private val dao: BudgetsDAO,
    private val userPreferencesDataSource: UserPreferencesDataSource,
) : BudgetsLocalDataSource {
    override suspend fun insertBudget(budget: BudgetsLocal) {
        // Overwrites user_id on the caller's own object before it is saved; if no user is stored,
        // the !! throws NullPointerException and nothing is inserted.
        budget.user_id = userPreferencesDataSource.getUser()?.id!!

        dao.insertBudget(budget)
    }

    override suspend fun deleteBudget(budget: BudgetsLocal) {
        dao.deleteBudget(budget)
    }

    override suspend fun getAllBudgets(): List<BudgetsLocal> {
        return dao.getAllBudgets(userPreferencesDataSource.getUser()?.id!!)
    }

    override suspend fun getAllBudgetsOrderById(): List<BudgetsLocal> {
        return dao.getAllBudgetsOrderById(userPreferencesDataSource.getUser()?.id!!)
    }

    override suspend fun getAllBudgetsByClientName(client_name: String): List<BudgetsLocal> {
        // The name is lowercased before the query, so an input of "Client" reaches the DAO as
        // "client".
        val client_name_lower = client_name.lowerCase()
        // A null DAO result is turned into an empty list, so callers always receive a list.
        return dao.getAllBudgetsByClientName(client_name_lower, userPreferencesDataSource.getUser()?.id!!) ?: emptyList()
    }

    override suspend fun getBudget(id: Int): BudgetsLocal {
        // Looks up by id alone, without the user filter that the list methods apply.
        return dao.getBudget(id)
    }

    override suspend fun getLastBudget(): BudgetsLocal {
        // Reuses the user-scoped list, so this needs a stored user and at least one budget,
        // because last() throws NoSuchElementException on an empty list. Which budget comes last
        // depends on the DAO's ordering.
        val budgets = getAllBudgetsOrderById()
        return budgets.last()
    }

    override suspend fun insertBudgetsElements(budgetElements: BudgetsElementsLocal) {
        dao.insertBudgetsElements(budgetElements)
    }

    override suspend fun deleteBudgetsElements(budgetElements: BudgetsElementsLocal) {
        dao.deleteBudgetsElements(budgetElements)
    }

    override suspend fun getElementsByModule(module: Int): List<BudgetsElementsLocal> {
        return dao.getElementsByModule(module)
    }

    override suspend fun getElements(): List<BudgetsElementsLocal> {
        return dao.getElements()
    }

    override suspend fun insertBudgetItems(budgetItems: BudgetsItemsLocal) {
        dao.insertBudgetItems(budgetItems)
    }

    override suspend fun deleteBudgetsItems(budgetItems: BudgetsItemsLocal) {
        dao.deleteBudgetsItems(budgetItems)
    }

    override suspend fun getItemsByBudget(id_budget: Int): List<BudgetsItemsLocal> {
        return dao.getItemsByBudget(id_budget)
    }

}
