/*
 * Fetches color families from FamilyRepository and exposes them through familyState. Callers start
 * a load with getFamilies.
 */
package br.com.velsaro.suvinil.presentation.color

import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ColorFamiliesViewModel(
    private val familyRepository: FamilyRepository
) : BaseViewModel() {

    private val _familyState by viewState<List<FamilyModel>>()
    /**
     * Created once at construction, unlike the getter-based states in the other color view models.
     */
    val familyState = _familyState.asLiveData()

    fun getFamilies() {
        // The repository result is posted as it is, as the list of families.
        callRepository(
            call = { familyRepository.getColorFamilies() },
            onSuccess = {
                _familyState.postSuccess(it)
            },
            data = _familyState
        )
    }
}
