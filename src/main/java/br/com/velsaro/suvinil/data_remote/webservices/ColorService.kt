/*
 * Declares Retrofit calls for reading one color by id and for listing, adding and removing the
 * user's favorite colors.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.response.ColorApi
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ColorService {
    /**
     * Unless the caller passes per_page, the request asks for 500 favorites in one page, as
     * users/me/favorite/colors?per_page=500.
     */
    @GET("users/me/favorite/colors")
    suspend fun getFavouriteColor(@Query("per_page") per_page: Int = 500): DataResponseList<ColorApi>

    @POST("users/me/favorite/colors/{id}")
    suspend fun setFavouriteColor(
        @Path("id") id: Int
    ): Response<Unit>

    /**
     * No return type is declared, so a non-2xx status throws here, whereas setFavouriteColor
     * returns the Response for the caller to check.
     */
    @DELETE("users/me/favorite/colors/{id}")
    suspend fun removeColor(
        @Path("id") id: Int
    )

    @GET("colors/{id}")
    suspend fun getColor(
        @Path("id") id: Int
    ): DataResponse<ColorApi>

}
