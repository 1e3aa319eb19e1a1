/*
 * Parcelable title and description pair mapped from the JSON keys titulo and descricao; either may
 * be null.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Credits(
    @SerializedName("titulo")
    val title: String?,
    @SerializedName("descricao")
    val description: String?
) : Parcelable
