package br.com.velsaro.suvinil.data_local.preferences.entities

/**
 * Stored as JSON by PreferencesHelper. token is mutable because setUser keeps the stored token
 * when a new one is missing.
 */
data class UserPreferences(
    val id: Int? = null,
    val name: String? = null,
    val email: String? = null,
    val cau: String? = null,
    val cpf: String? = null,
    val cnpj: String? = null,
    val gender: String? = null,
    val birth: String? = null,
    val accountType: String? = null,
    var token: String? = null,
    val cauRegistration: String? = null,
    val idUserApi: Int? = null
)
