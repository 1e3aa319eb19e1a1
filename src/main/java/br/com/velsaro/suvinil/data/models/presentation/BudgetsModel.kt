/*
 * Mutable, Serializable budget header with client and painter contact text, a date, internal and
 * external flags, painting area values, observations and a labor value. Every field is nullable
 * and starts null unless passed in.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

class BudgetsModel(
    id_budget: Int? = null,
    client_name: String? = null,
    client_address: String? = null,
    painter_phone: String? = null,
    budget_date: Long? = null,
    isInternal: Int? = null,
    isExternal: Int? = null,
    total_painting_area: Int? = null,
    total_painting_area_type: Int? = null,
    observations: String? = null,
    labor_value: String? = null
) : Serializable {

    var id_budget: Int? = null
    var client_name: String? = null
    var client_address: String? = null
    var painter_phone: String? = null
    /**
     * budget_date is a Long, unlike the other numeric fields, which are Ints.
     */
    var budget_date: Long? = null
    /**
     * isInternal and isExternal are separate nullable Ints, so both, either or neither may be set;
     * nothing here keeps them exclusive.
     */
    var isInternal: Int? = null
    var isExternal: Int? = null
    var total_painting_area: Int? = null
    var total_painting_area_type: Int? = null
    var observations: String? = null
    /**
     * labor_value is stored as text, so callers must parse it before doing any arithmetic.
     */
    var labor_value: String? = null

    /**
     * This copies the constructor arguments into the properties in order. Any argument left out
     * keeps its null default.
     */
    init {
        this.id_budget = id_budget
        this.client_name = client_name
        this.client_address = client_address
        this.painter_phone = painter_phone
        this.budget_date = budget_date
        this.isInternal = isInternal
        this.isExternal = isExternal
        this.total_painting_area = total_painting_area
        this.total_painting_area_type = total_painting_area_type
        this.observations = observations
        this.labor_value = labor_value
    }

}
