package br.com.velsaro.suvinil.ui.tabProducts.store.model

/**
 * A store as the store screens show it. Both mappers build it positionally, so the parameter order
 * must not change.
 */
data class Store(
    val name: String,
    val address: String,
    val neighborhood: String,
    val city: String,
    val state: String,
    val zipCode: String,
    val distance: Double?,
    val phone: String?,
    val latitude: Double,
    val longitude: Double,
    val whatsApp: String?,
    val isDelivery: Boolean
)
