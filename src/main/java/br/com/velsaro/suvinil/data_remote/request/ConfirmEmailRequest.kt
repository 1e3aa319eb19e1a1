/*
 * Request body pairing a confirmation code with an e-mail; both default to empty strings.
 */
package br.com.velsaro.suvinil.data_remote.request

import com.google.gson.annotations.SerializedName

data class ConfirmEmailRequest(
    @SerializedName("ConfirmationCode")
    val confirmationCode: String = "",
    @SerializedName("Email")
    val email: String = ""
)
