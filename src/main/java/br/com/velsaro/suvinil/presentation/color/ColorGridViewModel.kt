/*
 * Loads the colors of one family from the color repository and exposes them as read-only view
 * state. A caller starts the load with getColorFamily and a family id, and observers read
 * colorState, which wraps the same private state that the repository call updates.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ColorGridViewModel(
    private val colorRepository: ColorRepository
) : BaseViewModel() {


    private val mutableColorState: MutableLiveData<ViewState<MutableList<ColorModel>>> by viewState()

    fun getColorFamily(familyId: Int) {
        callRepository(
            call = { colorRepository.getColorByFamilyId(familyId) },
            onSuccess = { mutableColorState.postSuccess(it.list.toMutableList()) },
            data = mutableColorState
        )
    }


    val colorState: LiveData<ViewState<MutableList<ColorModel>>>
        get() = mutableColorState.asLiveData()
    
}
