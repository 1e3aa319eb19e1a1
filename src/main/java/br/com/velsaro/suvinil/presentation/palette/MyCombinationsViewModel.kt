/*
 * Loads the user's palettes in one request and splits them into two lists by their favorited.user
 * flag. Both lists are published together as a single MyCombinationsStateModel.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.MyCombinationsStateModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class MyCombinationsViewModel(private val palettesRepository: PalettesRepository) : BaseViewModel() {
    private val mutablePalettesLoadState: MutableLiveData<ViewState<MyCombinationsStateModel>> by viewState()
    val palettesLoadState: LiveData<ViewState<MyCombinationsStateModel>> get() = mutablePalettesLoadState.asLiveData()

    fun loadPalets() {
        mutablePalettesLoadState.postLoading()
        // The lists are created fresh on each call, so repeated loads replace the previous split
        // instead of adding to it.
        val creations = ArrayList<PalletModel>()
        val myCombinations = ArrayList<PalletModel>()
        // Only one request of up to 100 palettes is made, so any beyond that page are not split
        // here.
        callRepository({ palettesRepository.getUserPalettes(maxPerPage= 100, emptyList()) }, onSuccess = { models ->
            // Palettes favorited by the user are combinations, the rest are creations
            models.list.forEach {
                // The response order is kept within each list. For example, flags true, false,
                // true put the first and third palettes in myCombinations and the second in
                // creations.
                if (it.favorited.user) {
                    myCombinations.add(it)
                } else {
                    creations.add(it)
                }
            }
            mutablePalettesLoadState.postSuccess(MyCombinationsStateModel(creations, myCombinations))
        }, data = mutablePalettesLoadState)
    }
}
