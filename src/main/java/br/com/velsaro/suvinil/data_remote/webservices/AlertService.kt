/*
 * Declares the Retrofit call that fetches the alert list, wrapped in a DataResponseList, from
 * alerts/show-stores.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.response.AlertApi
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import retrofit2.http.GET

interface AlertService {
    @GET("alerts/show-stores")
    suspend fun getAlertDialogInformation(): DataResponseList<AlertApi>
}
