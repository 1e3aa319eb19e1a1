/*
 * Request body with an e-mail and a new password, both required and non-null.
 */
package br.com.velsaro.suvinil.data_remote.request

import com.google.gson.annotations.SerializedName

data class RedefinePassRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("newPassword")
    val newPassword: String,
)
