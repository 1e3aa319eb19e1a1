/*
 * Describes a palette in which every field is nullable and defaults to null, so any subset may be
 * given.
 */
package br.com.velsaro.suvinil.data_remote.response

data class Palette(
    val customerID: Int? = null,
    val id: Int? = null,
    val name: String? = null,
    val published: Boolean? = null,
    val type: String? = null,
    val version: Double? = null
)
