/*
 * Uses the same Email and PasswordRecoveryCode keys as ValidateCodeRecoverRequest, but declares
 * the fields in reverse order.
 */
package br.com.velsaro.suvinil.data_remote.request

import com.google.gson.annotations.SerializedName

data class ValidatePassRecoveryCodeRequest (
    @SerializedName(value = "Email") val email: String,
    @SerializedName(value = "PasswordRecoveryCode") val code: String
)
