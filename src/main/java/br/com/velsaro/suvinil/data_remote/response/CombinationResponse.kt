/*
 * Holds a combination's title, text and list of combination groups, read by Gson from Portuguese
 * JSON keys and parcelable between Android components.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CombinationResponse(
    @SerializedName("titulo")
    val title: String,
    @SerializedName("texto")
    val text: String,
    @SerializedName("grupoCombinacao")
    val groupCombination: List<GroupCombinationResponse>
) : Parcelable
