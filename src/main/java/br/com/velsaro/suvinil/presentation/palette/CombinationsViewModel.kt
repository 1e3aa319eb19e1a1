/*
 * Builds one palette list for the view by chaining three repository calls, each started from the
 * success callback of the one before, and publishes the result through a single LiveData state.
 * The chain runs only when preferences hold a user whose id gives an Int through toInt();
 * otherwise nothing is posted. The final list keeps the fetch order: palettes created by the user,
 * then local favorites, then the current user's palettes. A loading state is posted before each of
 * the three calls, and success is posted once, at the end.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class CombinationsViewModel(
    val palettesRepository: PalettesRepository, private val preferences: UserPreferencesDataSource
) : BaseViewModel() {

    private val mutablePalettesFavoriteState: MutableLiveData<ViewState<List<PalletModel>>> by viewState()
    /**
     * The getter calls asLiveData on every access, so observers get a read-only view and cannot
     * post to the backing state.
     */
    val palettesFavoriteState: LiveData<ViewState<List<PalletModel>>> get() = mutablePalettesFavoriteState.asLiveData()

    // Chains palettes created by the user, local favorites and the current user's palettes into one list
    fun getFavotirePalets() {
        // With no stored user, or a null id, the call returns quietly and the state keeps whatever
        // it held before.
        preferences.getUser()?.let {
            it.id?.toInt()?.let { userId ->
                mutablePalettesFavoriteState.postLoading()
                // The list returned here becomes the first part of the combined list and is passed
                // on to the next step.
                callRepository({ palettesRepository.getNewPaletsCreatedByUser() }, onSuccess = { response ->
                    getFavoritedPallets(myCombinations = response.list)
                }, data = mutablePalettesFavoriteState)
            }
        }
    }

    private fun getFavoritedPallets(myCombinations: List<PalletModel>) {
        // Loading is posted again before each step, so observers stay in loading until the last
        // call succeeds.
        mutablePalettesFavoriteState.postLoading()
        callRepository({ palettesRepository.getLocalFavoritePalettes() }, onSuccess = {
            onSuccessGetFavoritedPallets(
                it, myCombinations.toMutableList()
            )
        }, data = mutablePalettesFavoriteState)
    }

    private fun onSuccessGetFavoritedPallets(
        localFavorites: DataResponseList<PalletModel>,
        myCombinations: MutableList<PalletModel>
    ) {
        // Local favorites go after the user-created palettes. For example, 2 created palettes plus
        // 3 local favorites give 5 entries before the last fetch.
        myCombinations.addAll(localFavorites.list)
        mutablePalettesFavoriteState.postLoading()
        callRepository({ palettesRepository.getCurrentUserPalettes() }, onSuccess = { response ->
            myCombinations.addAll(response.list)
            mutablePalettesFavoriteState.postSuccess(myCombinations)
        }, data = mutablePalettesFavoriteState)
    }
}
