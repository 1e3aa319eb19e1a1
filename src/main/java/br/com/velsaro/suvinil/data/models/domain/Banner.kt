/*
 * Immutable banner record whose image URL and link may be null.
 */
package br.com.velsaro.suvinil.data.models.domain

data class Banner(
    val id: Int,
    val position: Int,
    val imageUrl: String?,
    val link: String?
)
