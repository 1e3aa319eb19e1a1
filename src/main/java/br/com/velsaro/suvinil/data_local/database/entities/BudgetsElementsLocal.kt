package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/* Entity representing BUDGETS_ELEMENTS table */

@Entity(tableName = "BUDGETS_ELEMENTS")
class BudgetsElementsLocal(
        @PrimaryKey(autoGenerate = true) var id_elements: Int? = null,
        var id_module: Int? = null,
        var id_product: Int? = null,
        var id_type: Int? = null,
        var element_description: String? = null,
        var position: Int? = null,
        var active: Int? = null,
        var value_description: String? = null,
        var value2_description: String? = null
) {

}
