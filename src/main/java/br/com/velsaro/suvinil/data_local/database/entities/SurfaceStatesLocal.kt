/*
 * Mutable holder for a surface state, tied to features by id.
 */
package br.com.velsaro.suvinil.data_local.database.entities

class SurfaceStatesLocal(
    var id: Int? = null,
    var id_features: Int? = null,
    var name: String? = null,
    var position: Int? = null
)
