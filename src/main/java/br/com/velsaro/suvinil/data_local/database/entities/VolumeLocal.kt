/*
 * Mutable holder for a volume's name, value text and integer yield.
 */
package br.com.velsaro.suvinil.data_local.database.entities

class VolumeLocal(
    var id: Int? = null,
    var yield: Int? = null,
    var name: String? = null,
    var value: String? = null
)
