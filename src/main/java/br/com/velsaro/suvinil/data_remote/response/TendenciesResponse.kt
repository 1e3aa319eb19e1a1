/*
 * Gson model that maps the Portuguese JSON keys to a list of study years and the list of studies
 * for them.
 */
package br.com.velsaro.suvinil.data_remote.response

import com.google.gson.annotations.SerializedName

data class TendenciesResponse(
    @SerializedName("anosDoEstudo")
    val yearsOfStudy: List<String>,
    @SerializedName("estudos")
    val studies: List<YearOfStudyResponse>
)
