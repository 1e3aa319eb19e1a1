/*
 * Store record parsed by Gson, with snake_case JSON keys such as zip_code and distance_from_user
 * mapped onto camelCase properties, and converted by toStore into the UI-layer Store model.
 */
package br.com.velsaro.suvinil.data_remote.response

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin nullability, so a missing name or address would be stored as null
 * despite the non-null type.
 */
data class Store(
    val id: Long,
    val name: String,
    val address: String,
    val neighborhood: String,
    val city: String,
    val state: String,
    @SerializedName("zip_code") val zipCode: String,
    val phone: String? = null,
    val latitude: Double,
    val longitude: Double,
    val active: Boolean,
    val viracor: Int,
    val partnership: Int,
    val whatsApp: String? = null,
    @SerializedName(value = "distance_from_user") val distance: Double?,
    @SerializedName(value = "delivery") val isDelivery: Boolean = false
) {
    /**
     * Drops id, active, viracor and partnership, and passes the rest by position, so this order
     * must match the UI constructor's parameter order.
     */
    fun toStore(): br.com.velsaro.suvinil.ui.tabProducts.store.model.Store {
        return br.com.velsaro.suvinil.ui.tabProducts.store.model.Store(
            name,
            address,
            neighborhood,
            city,
            state,
            zipCode,
            distance,
            phone,
            latitude,
            longitude,
            whatsApp,
            isDelivery
        )
    }
}
