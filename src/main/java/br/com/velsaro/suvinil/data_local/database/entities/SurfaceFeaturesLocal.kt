/*
 * Mutable holder for a surface feature, tied to a surface id.
 */
package br.com.velsaro.suvinil.data_local.database.entities

class SurfaceFeaturesLocal(
    var id: Int? = null,
    var idSurface: Int? = null,
    var name: String? = null,
    var position: Int? = null
)
