/*
 * Loads a color family's hues and that family's colors from FamilyRepository, either all of them
 * or only those of one hue. Hue results fill one state, while both color queries post into the
 * same colorsStateData. A later color load therefore replaces what an earlier one showed through
 * colorState. Every call passes its target state to callRepository as data and unwraps the
 * response's list before posting.
 */
package br.com.velsaro.suvinil.presentation.color_choice

import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class FamilyColorHueViewModel(private val repository: FamilyRepository) : BaseViewModel() {

    private val familyHueStateData by viewState<List<ColorHueModel>>()
    private val colorsStateData    by viewState<List<ColorModel>>()

    /**
     * These lines must stay below the delegated states, because property initializers run top to
     * bottom and an earlier read would reach an uninitialised delegate.
     */
    val familyHueState = familyHueStateData.asLiveData()
    val colorState     = colorsStateData.asLiveData()

    fun getFamilyHue(familyId: Int) {
        callRepository(
            call = { repository.getColorHues(familyId) },
            onSuccess = { familyHueStateData.postSuccess(it.list) },
            data = familyHueStateData
        )
    }

    /**
     * Filters by both hue and family and posts to colorsStateData, replacing whatever getAllColors
     * last put there.
     */
    fun getHueColors(colorHueId: Int, familyId: Int) {
        callRepository(
            call = { repository.getHueColorsByFamily(colorHueId, familyId) },
            onSuccess = { colorsStateData.postSuccess(it.list) },
            data = colorsStateData
        )
    }

    /**
     * Posts the family's unfiltered colors into the same state as getHueColors, so calling it
     * after a hue load swaps the filtered list for the whole family.
     */
    fun getAllColors(familyId: Int) {
        callRepository(
            call = { repository.getAllColorsFamily(familyId) },
            onSuccess = { colorsStateData.postSuccess(it.list) },
            data = colorsStateData
        )
    }
}
