/*
 * Carries the current and new password under snake_case JSON keys for Gson, and is Parcelable so
 * it can pass between Android components.
 */
package br.com.velsaro.suvinil.data_remote.request

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdatePasswordRequest (
    @SerializedName("current_password"        ) val current_password        : String? = null,
    @SerializedName("new_password"        ) val new_password        : String? = null
):Parcelable
