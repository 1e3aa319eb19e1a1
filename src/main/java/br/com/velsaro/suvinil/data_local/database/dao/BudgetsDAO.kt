/*
 * Stores and queries a user's budgets in three tables: BUDGETS, then BUDGETS_ITEMS linked by
 * id_budget, then BUDGETS_ELEMENTS linked by id_budget_items. Inserts replace rows whose key
 * already exists. Deletes remove the single row whose primary key matches the passed object.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal

@Dao
abstract class BudgetsDAO {

    /**
     * REPLACE lets one call both add and update a budget: a budget whose key already exists is
     * deleted and written again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertBudget(vararg budget: BudgetsLocal)

    @Query("SELECT * FROM BUDGETS Where id_user = :userId ORDER BY name ASC ")
    abstract suspend fun getAllBudgets(userId: Int):  List<BudgetsLocal>

    @Query("SELECT * FROM BUDGETS Where id_user = :userId ORDER BY id DESC ")
    abstract suspend fun getAllBudgetsOrderById(userId: Int):  List<BudgetsLocal>

    @Query("SELECT * FROM BUDGETS where id = :id LIMIT 1")
    abstract suspend fun getBudget(id: Int): BudgetsLocal

    @Delete
    abstract suspend fun deleteBudget(budget: BudgetsLocal)

    /**
     * Matches client_name as a substring within one user's budgets, newest id first. SQLite LIKE
     * ignores ASCII case, so 'ana' matches 'Mariana'. An empty string matches every budget of that
     * user.
     */
    @Query("SELECT * FROM BUDGETS WHERE client_name like '%' || :client_name || '%' AND id_user = :userId ORDER BY id DESC ")
    abstract suspend fun getAllBudgetsByClientName(client_name: String, userId: Int): List<BudgetsLocal>?

    // Budgets Items
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertBudgetItems(vararg budgetItems: BudgetsItemsLocal)

    @Query("SELECT * from BUDGETS_ITEMS where id_budget = :id_budget order by type_surface")
    abstract suspend fun getItemsByBudget(id_budget: Int):  List<BudgetsItemsLocal>

    @Delete
    abstract suspend fun deleteBudgetsItems(budgetItems: BudgetsItemsLocal)


    //Budgets Elements
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertBudgetsElements(vararg budgetElements: BudgetsElementsLocal)

    /**
     * Returns the elements of every budget, with no budget or user filter, grouped by
     * id_budget_items.
     */
    @Query("SELECT * from BUDGETS_ELEMENTS order by id_budget_items")
    abstract suspend fun getElements(): List<BudgetsElementsLocal>

    @Query("SELECT * from BUDGETS_ELEMENTS where id_budget_items = :module order by module")
    abstract suspend fun getElementsByModule(module: Int):  List<BudgetsElementsLocal>

    @Delete
    abstract suspend fun deleteBudgetsElements(budgetElements: BudgetsElementsLocal)

}
