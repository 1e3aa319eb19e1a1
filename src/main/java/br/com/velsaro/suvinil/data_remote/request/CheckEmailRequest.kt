/*
 * Request body with a single e-mail, serialized by Gson under the key Email.
 */
package br.com.velsaro.suvinil.data_remote.request

import com.google.gson.annotations.SerializedName

data class CheckEmailRequest(
    @SerializedName("Email")
    val email: String
)
