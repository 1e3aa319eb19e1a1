/*
 * Pairs a password recovery code with an email, which Gson serializes under capitalized keys.
 */
package br.com.velsaro.suvinil.data_remote.request

import com.google.gson.annotations.SerializedName

data class ValidateCodeRecoverRequest(
    @SerializedName(value = "PasswordRecoveryCode")
    val code: String,
    @SerializedName(value = "Email")
    val email: String
)
