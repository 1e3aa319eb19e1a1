/*
 * Wraps the user-palette request for one family list as a suspend function object that a caller
 * can run later.
 */
package br.com.velsaro.suvinil.presentation.palette

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

internal class FilterUserPalettesFetch(
    private val viewModel: PaletListViewModel,
    private val family: List<Int>
) : suspend () -> ResultRequest<DataResponseList<PalletModel>> {
    /**
     * The first argument is always 100 here; only the family list changes.
     */
    override suspend fun invoke() = viewModel.palettesRepository.getUserPalettes(
        100,
        family
    )
}
