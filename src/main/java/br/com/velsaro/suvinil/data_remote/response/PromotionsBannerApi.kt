/*
 * Banner record as received, with a mapper into BannerApi.
 */
package br.com.velsaro.suvinil.data_remote.response

class PromotionsBannerApi(
    val id: Int = 0,
    val position: Int? = null,
    val imgPath: String? = null,
    val url: String? = null
)

/**
 * Passes id, imgPath and url through unchanged and turns a null position into 0.
 */
fun PromotionsBannerApi.mapToBanner(): BannerApi {
    return BannerApi(id, position ?: 0, imgPath, url)
}
