/*
 * Pairs a room's image resource id with gradient start and end strings.
 */
package br.com.velsaro.suvinil.data.models.domain

data class RoomType(
    val imgRes: Int,
    val gradientStart: String,
    val gradientEnd: String
)
