/*
 * Carries the current and new passwords as a Gson request body; both default to null.
 */
package br.com.velsaro.suvinil.data_remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UpdatePasswordRequest(
    @SerializedName("current_password") val current_password: String? = null,
    @SerializedName("new_password") val new_password: String? = null
    ) : Serializable
