/*
 * Declares the paged store search. Every filter is nullable and Retrofit drops null ones, so
 * getStores(null, null, true, null, 1) sends only delivery=true&page=1.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.Store
import retrofit2.http.GET
import retrofit2.http.Query

interface StoreService {
    @GET("stores")
    suspend fun getStores(
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("delivery") delivery: Boolean?,
        @Query("query") query: String?,
        @Query("page") page: Int?
    ): DataResponseList<Store>
}
