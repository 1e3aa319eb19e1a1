/*
 * Fetches a tendency's image model from the repository and exposes it as observable view state.
 * Callers invoke getTendencySubGroup, which runs the repository call through the base class's
 * callRepository. The data of a successful result is then posted into the private state that
 * tendencySubGroupState reads.
 */
package br.com.velsaro.suvinil.presentation.tendency

import androidx.lifecycle.LiveData

import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.presentation.TendencyImageModel
import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class TendencyImageViewModel(
    private val tendencyRepository: TendencyRepository
) : BaseViewModel() {

    private val mutableTendencySubGroupState by viewState<TendencyImageModel>()
    val tendencySubGroupState: LiveData<ViewState<TendencyImageModel>>
        get() = asLiveData(mutableTendencySubGroupState)

    fun getTendencySubGroup(tendency: TendenciesEnum, isFirstImage: Boolean) {
        // When a success carries null data, nothing is posted, so observers keep whatever state
        // was posted last.
        callRepository(
            call = { tendencyRepository.getTendency(tendency, isFirstImage) },
            onSuccess = { it.data?.let { data -> mutableTendencySubGroupState.postSuccess(data) } },
            data = mutableTendencySubGroupState
        )
    }
}
