/*
 * Declares store lookup as one suspend call that takes a StoreRequest and a nullable page and
 * returns StoreModel items in a DataResponseList inside ResultRequest.
 */
package br.com.velsaro.suvinil.data.repository.stores

import br.com.velsaro.suvinil.data.models.presentation.StoreModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.request.StoreRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface StoresRepository {
    suspend fun getStores(
        request: StoreRequest,
        page: Int?
    ): ResultRequest<DataResponseList<StoreModel>>
}
