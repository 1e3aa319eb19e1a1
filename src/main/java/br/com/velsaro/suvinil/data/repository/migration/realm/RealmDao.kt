/*
 * Read-only contract for pulling the user's stored data out of Realm. Each call returns records
 * already converted to local entity types, ready to repopulate the new database.
 */
package br.com.velsaro.suvinil.data.repository.migration.realm

import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal
import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal

interface RealmDao {
    suspend fun getBudgets(): List<BudgetsLocal>
    suspend fun getBudgetItems(): List<BudgetsItemsLocal>
    suspend fun getBudgetElements(): List<BudgetsElementsLocal>
    /**
     * Only entries marked as favorite are returned, not the whole catalogue.
     */
    suspend fun getFavoriteProducts(): List<ProductLocal>
    suspend fun getFavoriteColors(): List<ColorLocal>
    suspend fun getCombinations(): List<PaletteLocal>
}
