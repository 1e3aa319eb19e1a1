/*
 * Holds one promotion banner's id, position, image path and url.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class PromotionBannerModel(
    val id: Int,
    val position: Int,
    val imgPath: String,
    val url: String
)
