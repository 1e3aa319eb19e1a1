/*
 * Implements StoresRepository by unpacking the StoreRequest fields into StoreService.getStores
 * together with page. It maps the response with StoreMappers inside dataWrapper, which yields the
 * ResultRequest the interface requires.
 */
package br.com.velsaro.suvinil.data.repository.stores

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.StoreMappers
import br.com.velsaro.suvinil.data_remote.request.StoreRequest
import br.com.velsaro.suvinil.data_remote.webservices.StoreService

internal class StoresRepositoryImpl(
    private val webService: StoreService
) : StoresRepository {
    override suspend fun getStores(
        request: StoreRequest,
        page: Int?
    ) = dataWrapper {
        // with(StoreMappers) puts toStorePresentationModel in scope as an extension on the service
        // response.
        with(StoreMappers) {
            // Argument order must match the service signature: latitude, longitude, isDelivery,
            // query, then page, which is passed on unchanged even when null.
            webService.getStores(
                request.latitude,
                request.longitude,
                request.isDelivery,
                request.query,
                page
            ).toStorePresentationModel()
        }
    }

}
