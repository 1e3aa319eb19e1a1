package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * StoreMappers builds this positionally, so the parameter order must not change. The last two
 * fields are the address and the distance already formatted for display.
 */
@Parcelize
data class StoreModel(
    val id: Long,
    val name: String,
    val address: String,
    val neighborhood: String,
    val city: String,
    val state: String,
    val zipCode: String,
    val phone: String,
    val latitude: Double,
    val longitude: Double,
    val active: Boolean,
    val viracor: Int,
    val partnership: Int,
    val whatsApp: String,
    val distance: Double,
    val isDelivery: Boolean,
    val fullAddress: String,
    val distanceKm: String
) : Parcelable
