/*
 * Sends a CNPJ and a document string together, named Cnpj and Document in the Gson JSON.
 */
package br.com.velsaro.suvinil.data_remote.request

import com.google.gson.annotations.SerializedName

data class ValidateDocumentRequest(
    @SerializedName(value = "Cnpj")
    val cnpj: String,
    @SerializedName(value = "Document")
    val document: String
)
