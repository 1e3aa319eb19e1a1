/*
 * Loads and updates favorite colors through ColorRepository. It keeps two list states, local
 * favorites and favorite history, and a Unit state for marking a color as favorite. Each method
 * hands its repository call to callRepository without an onError handler and posts success to its
 * holder. The list responses are unwrapped through their list field first.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class MyColorsViewModel(private val colorRepository: ColorRepository) : BaseViewModel() {

    private val colorFavoriteStateMutable by viewState<List<ColorModel>>()
    private val coloriFavoriteStateMutable by viewState<List<ColorModel>>()
    private val favoriteStateMutable by viewState<Unit>()

    /**
     * The no-argument overload reads the local favorites, and the overload taking a ColorModel
     * writes one. Neither posts loading before the call.
     */
    fun favoriteColor() {
        callRepository(
            call = { colorRepository.getFavouriteColorsLocal() },
            onSuccess = { colorFavoriteStateMutable.postSuccess(it.list) },
            data = colorFavoriteStateMutable,
        )
    }

    /**
     * Posts the repository result unchanged, which is what getFavoriteState observers receive.
     */
    fun favoriteColor(color: ColorModel) {
        callRepository(
            call = { colorRepository.setFavoriteColor(color) },
            onSuccess = { favoriteStateMutable.postSuccess(it) },
            data = favoriteStateMutable,
        )
    }

    /**
     * Only this method posts loading first, so only the history observer sees a loading state.
     */
    fun favoriteColori() {
        coloriFavoriteStateMutable.postLoading()
        callRepository(
            call = { colorRepository.getFavotireColorHistory() },
            onSuccess = { coloriFavoriteStateMutable.postSuccess(it.list) },
            data = coloriFavoriteStateMutable,
        )
    }

    fun getColorFavoriteState(): LiveData<ViewState<List<ColorModel>>> = colorFavoriteStateMutable.asLiveData()
    fun getColoriFavoriteState(): LiveData<ViewState<List<ColorModel>>> = coloriFavoriteStateMutable.asLiveData()
    fun getFavoriteState(): LiveData<ViewState<Unit>> = favoriteStateMutable.asLiveData()
}
