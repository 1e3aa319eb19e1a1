/*
 * Generic wrapper reading a list from the data key, defaulting to empty, plus optional meta.
 */
package br.com.velsaro.suvinil.data_remote.response

import com.google.gson.annotations.SerializedName

data class DataResponseList<T>(
        @SerializedName("data")
        var list: List<T> = arrayListOf(),
        var meta: Meta?= null
)
