/*
 * Converts Realm budget models into local database entities, with one extension each for budgets,
 * budget items and budget elements. Each conversion copies fields straight across by position,
 * with no checks or defaults, so the three calls are independent and can run in any order.
 */
package br.com.velsaro.suvinil.data.mappers.realm

import br.com.velsaro.suvinil.data.models.realm.Budgets
import br.com.velsaro.suvinil.data.models.realm.BudgetsElements
import br.com.velsaro.suvinil.data.models.realm.BudgetsItems
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal

object RealmBudgetsMapper {
    /**
     * Arguments are positional, so their order must match the BudgetsLocal constructor; swapping
     * two fields of the same type would still compile but store values in the wrong columns.
     */
    fun Budgets.toBudgetsLocal(): BudgetsLocal =
        BudgetsLocal(
            id_budget,
            client_name,
            client_address,
            painter_phone,
            budget_date,
            isInternal,
            isExternal,
            total_painting_area,
            total_painting_area_type,
            observations,
            labor_value
        )

    /**
     * The first argument is passed as null instead of a value from the item, and the remaining
     * fields follow in constructor order.
     */
    fun BudgetsItems.toBudgetsItemsLocal(): BudgetsItemsLocal =
        BudgetsItemsLocal(
            null,
            id_budget,
            id_element,
            id_product,
            element_value,
            element_value2,
            position,
        )

    fun BudgetsElements.toBudgetElementsLocal(): BudgetsElementsLocal =
        BudgetsElementsLocal(
            id_elements,
            id_module,
            id_product,
            id_type,
            element_description,
            position,
            active,
            value_description,
            value2_description,
        )
}
