/*
 * Declares the Retrofit calls for listing, searching, favoriting, creating, editing and publishing
 * color palettes. Most listing calls add a version query, filled from VERSION_VALUE unless the
 * caller passes one. That query joins any query already fixed in the @GET path, so both reach the
 * server. A List parameter becomes one repeated key per element, and a null parameter is left out
 * of the URL, so a caller drops a filter by passing null or an empty list.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.response.AuthorApi
import br.com.velsaro.suvinil.data_remote.response.CreatePaletteRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.PaletteApi
import br.com.velsaro.suvinil.data_remote.response.TendencyPalletResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PalettesService {
    /**
     * The page size is fixed in the path, so getPalettes(page = 2) requests
     * palettes?per_page=20&page=2&version=6.1.
     */
    @GET("palettes?per_page=20")
    suspend fun getPalettes(
        @Query("page") page: Int,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    @GET("palettes?type=most-favorited")
    suspend fun getPalettesMost(
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    /**
     * family = [3, 7] expands to family=3&family=7, and an empty list sends no family key at all.
     * The type argument is required here.
     */
    @GET("palettes?per_page=1000")
    suspend fun getPalettesSuvinilOnly(
        @Query("type") type: String,
        @Query("family") family: List<Int>,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    /**
     * The Kotlin parameter user is sent under the key type. When user or page is null it is
     * omitted, leaving only family and version in the query.
     */
    @GET("palettes")
    suspend fun getPalettesFilterCustomer(
        @Query("type") user: String?,
        @Query("family") family: List<Int>,
        @Query("page") page: Int?,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    /**
     * search is required, but a null page is dropped, so the server applies its own default page.
     */
    @GET("palettes")
    suspend fun getCombinationsFilter(
        @Query("q") search: String,
        @Query("page") page: Int?,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    @GET("palettes/authors")
    suspend fun getCombinationsAuthors(
        @Query("q") search: String,
        @Query("page") page: Int?,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<AuthorApi>

    /**
     * A null idAuthor omits the architect key entirely, so the call falls back to the unfiltered
     * 20-per-page listing.
     */
    @GET("palettes?per_page=20")
    suspend fun getPalettesUser(
        @Query("architect") idAuthor: Int?,
        @Query("page") page: Int?,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>


    /**
     * Two overloads share this name. This one fixes 20 per page and needs a non-null page. The
     * next one takes per_page and family, so the argument list decides which endpoint shape is
     * sent.
     */
    @GET("palettes?per_page=20")
    suspend fun getPalettesCombinations(
        @Query("type") type: String,
        @Query("color") color: Int?,
        @Query("page") page: Int,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    @GET("palettes")
    suspend fun getPalettesCombinations(
        @Query("type") type: String,
        @Query("color") color: Int?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int,
        @Query("family") family: List<Int>,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    /**
     * per_page defaults to 20 here, so getPalettesWithColor(5, 1) sends
     * color=5&page=1&per_page=20&version=6.1.
     */
    @GET("palettes")
    suspend fun getPalettesWithColor(
        @Query("color") colorId: Int,
        @Query("page") page: Int,
        @Query("per_page") per_page: Int = 20,
        @Query("version") version: Float = VERSION_VALUE
    ): DataResponseList<PaletteApi>

    /**
     * The key is Ids with a capital I, so idList [4, 9] becomes palettesByIds?Ids=4&Ids=9. This
     * call adds no version query.
     */
    @GET("palettesByIds")
    suspend fun getTendencyCombinations(
        @Query("Ids") idList: List<Int>,
    ): DataResponseList<TendencyPalletResponse>

    /**
     * maxPerPage defaults to 20 and there is no page parameter, so only one page of the user's
     * palettes is requested.
     */
    @GET("users/me/palettes")
    suspend fun getUserPalettes(
        @Query("per_page") maxPerPage: Int = 20,
        @Query("family") family: List<Int>
    ): DataResponseList<PaletteApi>

    /**
     * favoritePalette and removePalette declare no return type, so a non-2xx status throws instead
     * of being returned.
     */
    @POST("users/me/favorite/palettes/{id}")
    suspend fun favoritePalette(
        @Path("id") id: Int
    )

    @DELETE("users/me/favorite/palettes/{id}")
    suspend fun removePalette(
        @Path("id") id: Int
    )

    @GET("users/me/favorite/palettes?per_page=500")
    suspend fun favoritePalettes(): DataResponseList<PaletteApi>

    /**
     * The id goes in the path and the palette data in the JSON body. The server's updated palette
     * comes back wrapped in DataResponse.
     */
    @PUT("users/me/palettes/{id}")
    suspend fun editPalette(
        @Path("id") id: Int,
        @Body request: CreatePaletteRequest
    ): DataResponse<PaletteApi>

    @POST("users/me/palettes")
    suspend fun createPalette(
        @Body request: CreatePaletteRequest
    ): DataResponse<PaletteApi>

    @DELETE("users/me/palettes/{id}")
    suspend fun deletePalette(
        @Path("id") id: Int
    ): Response<Unit>

    @PUT("users/me/palettes/{id}/publish")
    suspend fun publishPalette(
        @Path("id") id: Int
    ): Response<Unit>

    /**
     * Uses the same endpoint as getTendencyCombinations with a single id, e.g. 12 gives
     * palettesByIds?Ids=12, but parses the items as PaletteApi.
     */
    @GET("palettesByIds")
    suspend fun getCombination(
        @Query("Ids") idList: Int
    ): DataResponseList<PaletteApi>

    companion object {
        const val VERSION_QUERY = "version"
        // Sent as the text 6.1. Changing it alters the version on every call above that leaves its
        // version argument out.
        const val VERSION_VALUE = 6.1f
    }
}
