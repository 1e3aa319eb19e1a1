/*
 * Searches colors by name or code and publishes either the results or a failure as view state.
 * searchColor first checks the query with ColorsMappers. A valid query sets the state to loading
 * and calls the repository. An invalid query posts a failure built from the query and makes no
 * repository call. Observers read searchColorState.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import kotlinx.coroutines.Dispatchers

class ColorSearchViewModel(
    private val colorRepository: ColorRepository
) : BaseViewModel() {


    private val _searchColorState: MutableLiveData<ViewState<MutableList<ColorModel>>> by viewState()

    /**
     * Live data para apresentar no fragmento
     */
    val searchColorState: LiveData<ViewState<MutableList<ColorModel>>> = _searchColorState.asLiveData()

    /**
     * Utilizado para buscar a partir de nome ou código
     */
    fun searchColor(nameOrCode: String) {
        if (ColorsMappers.isValidColorSearch(nameOrCode)) {
            _searchColorState.postLoading()
            // The repository search is launched on Dispatchers.Default. Its whole result, not a
            // list field, is copied into a mutable list before posting.
            callRepository(
                call = { colorRepository.searchColors(nameOrCode) },
                onSuccess = { _searchColorState.postSuccess(it.toMutableList()) },
                data = _searchColorState,
                launchDispatcher = Dispatchers.Default
            )
        } else {
            _searchColorState.postFailure(ColorsMappers.colorRebrandingException(nameOrCode))
        }
    }


}
