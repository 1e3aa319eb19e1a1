/*
 * Wraps a single deserialized payload found under the JSON "data" key.
 */
package br.com.velsaro.suvinil.data.models.base

import com.google.gson.annotations.SerializedName

data class DataResponse<T>(
    @SerializedName("data")
    var data: T? = null
)
