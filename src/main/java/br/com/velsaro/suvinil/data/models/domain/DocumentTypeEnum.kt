package br.com.velsaro.suvinil.data.models.domain

/**
 * Each document type carries its path on the users service (AuthService's base URL).
 */
enum class DocumentTypeEnum(val url: String) {
    TERMS("api/v3/documents/terms"),
    PRIVACY_POLICY("api/v3/documents/privacy-policy")
}
