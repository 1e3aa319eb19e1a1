/*
 * Wraps a nullable Boolean read from the JSON "data" field.
 */
package br.com.velsaro.suvinil.data_remote.response

import com.google.gson.annotations.SerializedName

data class ValidationResponse(
        @SerializedName("data")
        val data: Boolean?
)
