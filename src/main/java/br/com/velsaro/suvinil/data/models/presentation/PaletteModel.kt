/*
 * Immutable data class with no defaults, so every value must be supplied.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class PaletteModel(
    val customerId: Int,
    val id: Int,
    val name: String,
    val published: Boolean,
    val type: String,
    val version: Double
)
