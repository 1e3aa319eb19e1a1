/*
 * Loads tendency data from the repository into two observable states. getTendencies fills one
 * state with the tendencies model, and getCombination fills the other with a single palette looked
 * up by id. Each method hands the repository result to postSuccess on its own private mutable
 * state, and only read-only views of these states are public. The class also holds a scroll flag
 * and two strings that callers set.
 */
package br.com.velsaro.suvinil.presentation.tendency

import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.domain.TendenciesModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class TendenciesViewModel(
    private val tendencyRepository: TendencyRepository
) : BaseViewModel() {

    private val mutableTendenciesState by viewState<TendenciesModel>()
    private val mutableCombinationState by viewState<PalletModel>()

    val tendeciesState = mutableTendenciesState.asLiveData()
    val combinationsState = mutableCombinationState.asLiveData()
    /**
     * This is public and mutable and starts as false, while getScrollToInitialStateLive returns a
     * read-only wrapper around this same object, so a write through this property reaches
     * observers of that wrapper.
     */
    val scrollToInitialState = MutableLiveData(false)
    var yearOfStudyTitle: String = ""
    var parentTheme: String = ""


    fun getTendencies() = callRepository(
        data = mutableTendenciesState,
        call = {
            tendencyRepository.getTendencies()
        },
        onSuccess = {
            mutableTendenciesState.postSuccess(it)
        }
    )

    /**
     * The id is passed to the repository unchanged, and on success the palette replaces whatever
     * earlier combination the state held.
     */
    fun getCombination(idCombination: Int) = callRepository(
        data = mutableCombinationState,
        call = {
            tendencyRepository.getCombination(idCombination)
        },
        onSuccess = {
            mutableCombinationState.postSuccess(it)
        }
    )

    fun getScrollToInitialStateLive() = scrollToInitialState.asLiveData()
}
