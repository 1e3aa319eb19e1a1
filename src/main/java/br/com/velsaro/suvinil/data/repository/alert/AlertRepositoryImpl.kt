/*
 * Implements AlertRepository on top of AlertService, its only collaborator, and keeps no state
 * between calls.
 */
package br.com.velsaro.suvinil.data.repository.alert

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.AlertMappers
import br.com.velsaro.suvinil.data.models.presentation.AlertModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.webservices.AlertService

class AlertRepositoryImpl(
    private val alertService: AlertService
) : AlertRepository {
    override suspend fun getAlertDialogInformation(): ResultRequest<DataResponseList<AlertModel>> = dataWrapper {
        with(AlertMappers) {
            // The service response is converted by AlertMappers, and dataWrapper turns the mapped
            // list into the ResultRequest that the interface promises.
            toPresentationAlertModel(alertService.getAlertDialogInformation())
        }
    }
}
