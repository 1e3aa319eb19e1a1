/*
 * Holds a pop-up's id and name, mapped from JSON keys by Gson and made Parcelable by @Parcelize.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PopUp(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null
) : Parcelable
