/*
 * Fetches the tendencies document from app/tendencias.json and parses it into TendenciesResponse,
 * throwing on a non-2xx status.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.response.TendenciesResponse
import retrofit2.http.GET

interface TendencyService {
    @GET("app/tendencias.json")
    suspend fun getTendencies(): TendenciesResponse
}
