package br.com.velsaro.suvinil.data_local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/* Entity representing BUDGETS table */

@Entity(tableName = "BUDGETS")
class BudgetsLocal(
        @PrimaryKey(autoGenerate = true) var id_budget: Int? = null,
        var client_name: String? = null,
        var client_address: String? = null,
        var painter_phone: String? = null,
        var budget_date: Long? = null,
        var isInternal: Int? = null,
        var isExternal: Int? = null,
        var total_painting_area: Int? = null,
        var total_painting_area_type: Int? = null,
        var observations: String? = null,
        var labor_value: String? = null,
        var user_id: Int? = null
) {

}
