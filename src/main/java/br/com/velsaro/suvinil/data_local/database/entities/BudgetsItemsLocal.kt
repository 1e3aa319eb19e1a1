package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/* Entity representing BUDGETS_ITEMS table */

@Entity(tableName = "BUDGETS_ITEMS")
class BudgetsItemsLocal(
        @PrimaryKey(autoGenerate = true) var id: Int? = null,
        var id_budget: Int? = null,
        var id_element: Int? = null,
        var id_product: Int? = null,
        var element_value: String? = null,
        var element_value2: String? = null,
        var position: Int? = null
) {

}
