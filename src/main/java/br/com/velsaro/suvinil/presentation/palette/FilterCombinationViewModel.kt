/*
 * Fetches the color families from the repository and posts them as a success state on a LiveData
 * that the view reads through familyState. Unlike the palette view models, it posts no loading
 * state before the call, so observers see nothing until a result arrives.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class FilterCombinationViewModel(private val familyRepository: FamilyRepository) : BaseViewModel() {
    private val mutableFamilyState: MutableLiveData<ViewState<List<FamilyModel>>> by viewState()
    val familyState: LiveData<ViewState<List<FamilyModel>>> get() = mutableFamilyState.asLiveData()

    fun getColorFamily() {
        callRepository({ familyRepository.getColorFamilies() }, onSuccess = {
            mutableFamilyState.postSuccess(it)
        }, data = mutableFamilyState)
    }
}
