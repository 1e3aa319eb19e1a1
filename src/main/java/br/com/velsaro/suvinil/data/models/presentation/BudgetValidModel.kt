/*
 * Mutable, Serializable record holding element, product and type ids, a validity flag, a position
 * and an optional item, all nullable.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

class BudgetValidModel(
    id_element: Int? = null,
    id_product: Int? = null,
    id_type: Int? = null,
    adapter_position: Int? = null,
    valid: Boolean? = null,
    item: BudgetsItemsModel? = null
):Serializable {
    var id_element: Int? = null
    var id_product: Int? = null
    var id_type: Int? = null
    var valid: Boolean? = null
    var adapter_position: Int? = null
    var item: BudgetsItemsModel? = null

    /**
     * The constructor order (adapter_position before valid) differs from the field order, so
     * positional callers must follow the constructor. Serializing this object also serializes
     * item, which is Serializable.
     */
    init {
        this.id_element = id_element
        this.id_product = id_product
        this.id_type = id_type
        this.valid = valid
        this.adapter_position = adapter_position
        this.item = item
    }
}
