/*
 * Fetches alert information from the alert repository and exposes a single alert as read-only view
 * state. getAlertDialogInformation starts the call, and alertState gives observers a read-only
 * view of the private state that the call updates.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.AlertModel
import br.com.velsaro.suvinil.data.repository.alert.AlertRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

/**
 * ViewModel para a tela inicial (Home) de cores
 * Gerencia o alerta informativo da tela
 */
class ColorHomeViewModel(
    private val alertRepository: AlertRepository
) : BaseViewModel() {

    private val mutableAlertState: MutableLiveData<ViewState<AlertModel>> by viewState()

    fun getAlertDialogInformation() {
        callRepository(
            call = { alertRepository.getAlertDialogInformation() },
            onSuccess = { it.list.firstOrNull { it1 -> it1.id == 1L }?.run { mutableAlertState.postSuccess(this) } },
            data = mutableAlertState
        )
    }

    val alertState: LiveData<ViewState<AlertModel>>
        get() = mutableAlertState.asLiveData()

}
