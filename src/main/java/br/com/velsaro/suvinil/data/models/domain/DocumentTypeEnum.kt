package br.com.velsaro.suvinil.data.models.domain

/**
 * Each document type carries its own absolute URL.
 */
enum class DocumentTypeEnum(val url: String) {
    TERMS("https://users.example/api/v3/documents/terms"),
    PRIVACY_POLICY("https://users.example/api/v3/documents/privacy-policy")
}
