/*
 * Holds login credentials, and Gson writes the pass property under the JSON key password.
 */
package br.com.velsaro.suvinil.data_remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoginRequest(
    @SerializedName("email")
    val email: String? = null,

    @SerializedName("password")
    val pass: String? = null
) : Serializable {
}
