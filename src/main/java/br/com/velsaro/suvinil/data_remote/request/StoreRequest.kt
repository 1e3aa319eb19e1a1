/*
 * Holds an optional location, search text and delivery flag for a store query.
 */
package br.com.velsaro.suvinil.data_remote.request

data class StoreRequest(
    val latitude: Double? = null,
    val longitude: Double? = null,
    var query: String? = null,
    var isDelivery: Boolean? = false
) {

    /**
     * Returns false when isDelivery is null, so callers always get a plain Boolean.
     */
    fun isDeliveryFiltered() = isDelivery ?: false
}
