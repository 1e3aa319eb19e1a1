/*
 * Declares the Retrofit calls for product search and lookup, the finish, application and group
 * filter lists, and the user's favorite products. Paging and sizes go as query parameters, and
 * each List filter expands to one repeated key per element.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.response.ApplicationApi
import br.com.velsaro.suvinil.data_remote.response.ApplicationChildApi
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.GroupProductsApi
import br.com.velsaro.suvinil.data_remote.response.ItemApi
import br.com.velsaro.suvinil.data_remote.response.ProductApi
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductsService {
    /**
     * By default this asks for 1000 products in one page, as products?per_page=1000.
     */
    @GET("products")
    suspend fun getAllProducts(@Query("per_page") per_page: Int = 1000): DataResponseList<ProductApi>

    /**
     * applications [1, 2] with finishes [5] give applications=1&applications=2&finishes=5. The
     * Kotlin name category is sent as categories, and category and idGroup are omitted when null.
     */
    @GET("products")
    suspend fun getProducts(
        @Query("page") page: Int,
        @Query("q") name: String,
        @Query("local") local: String,
        @Query("applications") applications: List<Int>,
        @Query("finishes") finishes: List<Int>,
        @Query("categories") category: Int?,
        @Query("idGroup") idGroup: Int?
    ): DataResponseList<ProductApi>

    /**
     * highlighted=1 is fixed in the path, so this call takes no arguments.
     */
    @GET("products?highlighted=1")
    suspend fun getProductsHighlighted(): DataResponseList<ProductApi>

    @GET("finishes")
    suspend fun getFinishes(): DataResponseList<ItemApi>

    @GET("applications")
    suspend fun getApplications(): DataResponseList<ItemApi>

    @GET("users/me/favorite/products")
    suspend fun favoriteProducts(@Query("per_page") per_page: Int = 500): DataResponseList<ProductApi>

    @POST("users/me/favorite/products/{id}")
    suspend fun favoriteProduct(
        @Path("id") id: Int
    )

    @DELETE("users/me/favorite/products/{id}")
    suspend fun removeProduct(
        @Path("id") id: Int
    )

    @GET("products/{id}")
    suspend fun getProduct(
        @Path("id") productId: Int
    ): DataResponse<ProductApi>

    @GET("product_groups")
    suspend fun getGroupsProducts(): DataResponseList<GroupProductsApi>

    /**
     * Calls the same applications path as getApplications but parses each item as ApplicationApi
     * rather than ItemApi.
     */
    @GET("applications")
    suspend fun getIdealProductApplications(): DataResponseList<ApplicationApi>

    @GET("applications/{id}/categories")
    suspend fun getIdealProductApplicationChildren(
        @Path("id") id: Int
    ): DataResponseList<ApplicationChildApi>

    /**
     * Each id becomes its own product_id key. per_page has no default here, so the caller must
     * choose the page size.
     */
    @GET("products")
    suspend fun getPaintingProducts(
        @Query("product_id") idProducts: List<Int>,
        @Query("per_page") per_page: Int,
    ): DataResponseList<ProductApi>

}
