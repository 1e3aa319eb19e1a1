package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

/**
 * ViewModel para a tela de seleção de cores favoritas
 * Gerencia o carregamento e exibição das cores favoritas do usuário
 */
class ColorSelectionFavoritesViewModel(
    private val colorsRepository: ColorRepository
) : BaseViewModel() {

    /**
     * Named colorsState but exposed as colorState, and written only inside this class.
     */
    private val colorsState: MutableLiveData<ViewState<MutableList<ColorModel>>> by viewState()

    /**
     * Carrega as cores favoritas do repositório local
     */
    fun loadColors() {
        // Posts it.list, so observers get the colors without the result wrapper.
        callRepository(
            call = { colorsRepository.getFavouriteColorsLocal() },
            onSuccess = { colorsState.postSuccess(it.list.toMutableList()) },
            data = colorsState
        )
    }

    /**
     * Live data com estado das cores favoritas para observação na view
     */
    val colorState: LiveData<ViewState<MutableList<ColorModel>>>
        get() = colorsState.asLiveData()
    
}
