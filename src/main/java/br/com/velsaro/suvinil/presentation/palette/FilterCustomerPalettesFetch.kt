/*
 * Wraps one fixed customer-palette filter request as a suspend function object, so callers can
 * pass it wherever a `suspend () -> ResultRequest` call is expected.
 */
package br.com.velsaro.suvinil.presentation.palette

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

internal class FilterCustomerPalettesFetch(
    private val viewModel: PaletListViewModel,
    private val family: List<Int>
) : suspend () -> ResultRequest<DataResponseList<PalletModel>> {
    override suspend fun invoke(): ResultRequest<DataResponseList<PalletModel>> {
        // Only the family list differs between instances; every other argument is a constant, so
        // each call sends the same request shape.
        return viewModel.palettesRepository.getPalettesFilterCustomer(
            false,
            true,
            family,
            null
        )
    }
}
