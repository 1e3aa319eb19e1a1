/*
 * Immutable user record with defaults on every field (id -1, strings empty), so it builds without
 * arguments and changes through copy().
 */
package br.com.velsaro.suvinil.data.models.presentation

data class UserModel(
    val id: Int = -1,
    val name: String = "",
    val email: String = "",
    val cau: String = "",
    val cpf: String = "",
    val cnpj: String = "",
    val gender: String = "",
    val birth: String = "",
    val password: String = "",
    val accountType: String = "",
    val token: String = "",
    val cauRegistration: String = ""
)
