/*
 * Mutable, Serializable item record. It carries budget, element and product ids, two string values
 * and a position. Every field is nullable and defaults to null.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

class BudgetsItemsModel (
    id_budget: Int? = null,
    id_element: Int? = null,
    id_product: Int? = null,
    element_value: String? = null,
    element_value2: String? = null,
    position: Int? = null
): Serializable {

    var id_budget: Int? = null
    var id_element: Int? = null
    var id_product: Int? = null
    /**
     * Values are kept as Strings, so callers must parse any numbers themselves.
     */
    var element_value: String? = null
    var element_value2: String? = null
    var position: Int? = null

    /**
     * This copies the constructor arguments into the var properties, so later changes go to the
     * properties directly.
     */
    init {
        this.id_budget = id_budget
        this.id_element = id_element
        this.id_product = id_product
        this.element_value = element_value
        this.element_value2 = element_value2
        this.position = position
    }
}
