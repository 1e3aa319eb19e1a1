/*
 * Backs a color screen with two view states: one for marking a color as favourite and one for the
 * full color list. Each state is filled through callRepository from ColorRepository and exposed
 * read-only as LiveData.
 */
package br.com.velsaro.suvinil.presentation.color

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class PicoColorsViewModel(private val colorRepository: ColorRepository) : BaseViewModel() {

    /**
     * Typed Unit because the favourite call returns no data, so this state only signals how that
     * call ended.
     */
    private val favoriteColorStateData by viewState<Unit>()
    private val colorsStateData        by viewState<List<ColorModel>>()

    /**
     * Sends colorId to setFavouriteColor and gives favoriteColorStateData to callRepository both
     * as the success target and as data.
     */
    fun foundColorHistory(colorId: Int) {
        callRepository(
            call = { colorRepository.setFavouriteColor(colorId) },
            onSuccess = { favoriteColorStateData.postSuccess(it) }, data = favoriteColorStateData
        )
    }

    /**
     * Posts the response's list field rather than the wrapper, so observers get List<ColorModel>.
     */
    fun getAllColors() {
        callRepository(
            call = { colorRepository.getAllColors() },
            onSuccess = { colorsStateData.postSuccess(it.list) },data = colorsStateData
        )
    }

    /**
     * These custom getters call asLiveData again on every read rather than once at construction.
     */
    val favoriteColorState get() = favoriteColorStateData.asLiveData()
    val colorsState get() = colorsStateData.asLiveData()
}
