/*
 * Declares one suspend call that yields the alert dialog entries as AlertModel items in a
 * DataResponseList inside a ResultRequest.
 */
package br.com.velsaro.suvinil.data.repository.alert

import br.com.velsaro.suvinil.data.models.presentation.AlertModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface AlertRepository {
    suspend fun getAlertDialogInformation(): ResultRequest<DataResponseList<AlertModel>>
}
