/*
 * Declares one Retrofit call that reads the promotions banners as a bare JSON list.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.response.PromotionsBannerApi
import retrofit2.http.GET

interface BannerService {
    @GET("Banner")
    suspend fun getPromotionsBanners(): List<PromotionsBannerApi>
}
