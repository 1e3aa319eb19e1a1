/*
 * Lists profile types. Only the first three carry their own registration type string.
 */
package br.com.velsaro.suvinil.data.models.domain

enum class ProfileTypeEnum(val registrationType: String = "") {
    ARCHITECT("cau"),
    ENGINEER("crea"),
    DESIGNER("abd"),
    PROFESSIONAL,
    PAINTER,
    SHOPKEEPER,
    CONSUMER
}
