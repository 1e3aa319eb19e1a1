/*
 * Immutable address value pairing an id with a name, compared by both fields.
 */
package br.com.velsaro.suvinil.ui.customviews.searchaddress

data class Address(
    val id: String,
    val name: String
)
