/*
 * Loads all color families from the family repository and exposes them as read-only view state.
 * getColorFamily takes no argument and starts the call, and familyState wraps the private state
 * that the call updates.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ColorSelectionFamilyViewModel(
    private val familyRepository: FamilyRepository
) : BaseViewModel() {

    private val mutableFamilyState: MutableLiveData<ViewState<MutableList<FamilyModel>>> by viewState()

    fun getColorFamily() {
        callRepository(
            call = { familyRepository.getColorFamilies() },
            onSuccess = { mutableFamilyState.postSuccess(it.toMutableList()) },
            data = mutableFamilyState
        )
    }

    val familyState: LiveData<ViewState<MutableList<FamilyModel>>>
        get() = mutableFamilyState.asLiveData()

}
