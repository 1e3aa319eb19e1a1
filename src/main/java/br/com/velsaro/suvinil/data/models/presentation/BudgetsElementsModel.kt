/*
 * Mutable, Serializable element record with nullable ids, a description, position, an active flag
 * and two value descriptions. Any field may be left null, and every field can be changed after
 * construction.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

class BudgetsElementsModel (
    id_elements: Int? = null,
    id_module: Int? = null,
    id_product: Int? = null,
    id_type: Int? = null,
    element_description: String? = null,
    position: Int? = null,
    active: Int? = null,
    value_description: String? = null,
    value2_description: String? = null
): Serializable {

    var id_elements: Int? = null
    var id_module: Int? = null
    var id_product: Int? = null
    var id_type: Int? = null
    var element_description: String? = null
    var position: Int? = null
    /**
     * active is a nullable Int, not a Boolean, so null means unset and is distinct from 0.
     */
    var active: Int? = null
    var value_description: String? = null
    var value2_description: String? = null

    /**
     * The constructor parameters only seed these var properties. A missing argument defaults to
     * null, never to 0 or an empty string.
     */
    init {
        this.id_elements = id_elements
        this.id_module = id_module
        this.id_product = id_product
        this.id_type = id_type
        this.element_description = element_description
        this.position = position
        this.active = active
        this.value_description = value_description
        this.value2_description = value2_description
    }
}
