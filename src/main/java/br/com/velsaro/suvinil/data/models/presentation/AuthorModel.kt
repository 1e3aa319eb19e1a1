/*
 * Author record with value equality, copy() and toString() from the data class.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class AuthorModel(
    val id: Int,
    val name: String,
    val role: String,
    val photo: String
)
