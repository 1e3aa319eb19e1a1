/*
 * Holds four step texts keyed by feature, state and product ids; id_products is text.
 */
package br.com.velsaro.suvinil.data_local.database.entities

class SurfaceStepsLocal(
    var id: Int? = null,
    var id_features: Int? = null,
    var id_products: String? = null,
    var id_states: Int? = null,
    var first_step: String? = null,
    var second_step: String? = null,
    var third_step: String? = null,
    var fourth_step: String? = null
)
