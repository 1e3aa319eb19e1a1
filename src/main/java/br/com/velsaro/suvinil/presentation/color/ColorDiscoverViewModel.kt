/*
 * Fetches every color from ColorRepository and publishes the result as a list view state. Callers
 * trigger getAllColors and observe colorState.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ColorDiscoverViewModel(private val colorRepository: ColorRepository) : BaseViewModel() {
    private val mutableColorState by viewState<List<ColorModel>>()
    /**
     * Read-only view of mutableColorState, so only this class posts new states.
     */
    val colorState: LiveData<ViewState<List<ColorModel>>> get() = mutableColorState.asLiveData()
    /**
     * Only the list part of the repository result is posted. Each call replaces the previous
     * state.
     */
    fun getAllColors() {
        callRepository(
            call = { colorRepository.getAllColors() },
            onSuccess = { mutableColorState.postSuccess(it.list) },
            data = mutableColorState,
        )
    }
}
