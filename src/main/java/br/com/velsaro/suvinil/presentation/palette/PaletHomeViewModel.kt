/*
 * Exposes palette loading and favoriting to the UI as observable view states. Each public method
 * runs a repository call through callRepository from BaseViewModel and passes it the matching
 * mutable state. Success handlers then post results into that state, and observers read it through
 * the read-only getters.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class PaletHomeViewModel(private val palettesRepository: PalettesRepository) : BaseViewModel() {
    /**
     * Written only inside this class; paletteState wraps it with asLiveData so observers cannot
     * post to it.
     */
    private val palettesState: MutableLiveData<ViewState<List<PalletModel>>> by viewState<List<PalletModel>>()
    val paletteState: LiveData<ViewState<List<PalletModel>>> get() = palettesState.asLiveData()

    private val mutableFavoriteState: MutableLiveData<ViewState<Boolean>> by viewState<Boolean>()
    val favoriteState: LiveData<ViewState<Boolean>> get() = mutableFavoriteState.asLiveData()

    fun getPalets() {
        // The list response goes through onSuccess for filtering instead of being posted whole.
        callRepository<DataResponseList<PalletModel>, List<PalletModel>>(
            { palettesRepository.getPalettes() },
            onSuccess = {
                onSuccess(it)
            },
            data = palettesState
        )
    }

    fun favoritePalette(palette: PalletModel) {
        // Posts only the isFavorite flag of the palette the repository returns, not the palette
        // itself.
        callRepository<PalletModel, Boolean>(
            { palettesRepository.favoritePalette(palette) },
            onSuccess = {
                mutableFavoriteState.postSuccess(it.isFavorite)
            }, data = mutableFavoriteState
        )
    }

    // Posts the published palettes found among the first five results
    private fun onSuccess(result: DataResponseList<PalletModel>) {
        val list = ArrayList<PalletModel>()
        result.list.sortedBy { it.favorited.count }
        // With fewer than five results nothing is added, so an empty list is posted; with ten
        // results only indices 0 to 4 are checked.
        if (result.list.size >= 5) {
            for (i in 0..4) {
                val model = result.list[i]
                if (model.published) {
                    list.add(model)
                }
            }
        }
        list.sortedBy { it.published }
        palettesState.postSuccess(list)
    }
}
