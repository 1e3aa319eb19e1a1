/*
 * Serves budgets, budget elements and budget items from the local database to the presentation
 * layer. Each method converts its input model with BudgetsMappers, calls the injected
 * BudgetsLocalDataSource, and maps any returned rows back into presentation models. Every call
 * runs inside dataWrapper, which gives the caller a ResultRequest. The data source is the only
 * state the class holds.
 */
package br.com.velsaro.suvinil.data.repository.budgets

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.BudgetsMappers
import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

class BudgetsRepositoryImpl(
    private val budgetsLocalDataSource: BudgetsLocalDataSource
) : BudgetsRepository {

    override suspend fun insertBudget(budget: BudgetsModel): ResultRequest<Unit> = dataWrapper {
        budgetsLocalDataSource.insertBudget(BudgetsMappers.toLocal(budget))
    }

    override suspend fun deleteBudget(budget: BudgetsModel): ResultRequest<Unit> = dataWrapper {
        budgetsLocalDataSource.deleteBudget(BudgetsMappers.toLocal(budget))
    }

    // Removes the budget's items first, then the budget itself if it exists
    override suspend fun deleteBudget(id: Int): ResultRequest<Unit> = dataWrapper {
        // Items are looked up and deleted one at a time. For example, budget 5 with three items
        // makes three deleteBudgetsItems calls and then one deleteBudget. A budget with no items
        // goes straight to the lookup.
        budgetsLocalDataSource.getItemsByBudget(id).forEach { budgetsLocalDataSource.deleteBudgetsItems(it) }
        // If no budget has this id, the let block is skipped and nothing more is deleted. Any
        // items already removed stay removed.
        budgetsLocalDataSource.getBudget(id)?.let { budgetsLocalDataSource.deleteBudget(it) }
    }

    override suspend fun getAllBudgets(): ResultRequest<DataResponseList<BudgetsModel>> = dataWrapper {
        BudgetsMappers.toBudgetsPresentationModel(budgetsLocalDataSource.getAllBudgets())
    }

    override suspend fun getAllBudgetsByClientName(client_name: String):
            ResultRequest<DataResponseList<BudgetsModel>> = dataWrapper {
        // The client_name is passed through unchanged, so the matching rules are whatever the data
        // source applies.
        BudgetsMappers.toBudgetsPresentationModel(budgetsLocalDataSource.getAllBudgetsByClientName(client_name))
    }

    override suspend fun getBudget(id: Int): ResultRequest<DataResponse<BudgetsModel>> = dataWrapper {
        // A missing id makes getBudget return null, and then !! throws a NullPointerException
        // inside the dataWrapper block, so this method never produces a null payload.
        budgetsLocalDataSource.getBudget(id)?.let { BudgetsMappers.toBudgetsPresentationModel(it) }!!
    }

    override suspend fun getLastBudget(): ResultRequest<DataResponse<BudgetsModel>> = dataWrapper {
        // When getLastBudget returns null, for example on an empty table, !! throws just as in
        // getBudget.
        budgetsLocalDataSource.getLastBudget()?.let { BudgetsMappers.toBudgetsPresentationModel(it) }!!
    }

    override suspend fun insertBudgetsElements(budgetElements: BudgetsElementsModel): ResultRequest<Unit> = dataWrapper {
        budgetsLocalDataSource.insertBudgetsElements(BudgetsMappers.toLocal(budgetElements))
    }

    override suspend fun deleteBudgetsElements(budgetElements: BudgetsElementsModel): ResultRequest<Unit> = dataWrapper {
        budgetsLocalDataSource.deleteBudgetsElements(BudgetsMappers.toLocal(budgetElements))
    }

    override suspend fun getElementsByModule(module: Int):
            ResultRequest<DataResponseList<BudgetsElementsModel>> = dataWrapper {
        BudgetsMappers.toBudgetsElementsPresentationModel(budgetsLocalDataSource.getElementsByModule(module))
    }

    override suspend fun getElements(): ResultRequest<DataResponseList<BudgetsElementsModel>> =
        dataWrapper {
            BudgetsMappers.toBudgetsElementsPresentationModel(budgetsLocalDataSource.getElements())
        }

    override suspend fun insertBudgetItems(budgetItems: BudgetsItemsModel): ResultRequest<Unit> = dataWrapper {
        // Items are converted with BudgetsMappers.toModel, while budgets and elements go through
        // toLocal.
        budgetsLocalDataSource.insertBudgetItems(BudgetsMappers.toModel(budgetItems))
    }

    override suspend fun deleteBudgetsItems(budgetItems: BudgetsItemsModel): ResultRequest<Unit> = dataWrapper {
        budgetsLocalDataSource.deleteBudgetsItems(BudgetsMappers.toModel(budgetItems))
    }

    override suspend fun getItemsByBudget(id_budget: Int):
            ResultRequest<DataResponseList<BudgetsItemsModel>> = dataWrapper {
        // Returns the same rows that deleteBudget(id) removes one by one before deleting their
        // budget.
        BudgetsMappers.toBudgetsItemsPresentationModel(budgetsLocalDataSource.getItemsByBudget(id_budget))
    }
}
