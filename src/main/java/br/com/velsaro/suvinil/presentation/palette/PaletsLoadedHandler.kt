/*
 * Merges a loaded palette page into listPalets. For a logged-in user, it extends the list with the
 * user's palettes and a page of architect combinations, then publishes it to palettesState. The
 * requests are chained through viewModel.callRepository callbacks, and each callback clears
 * isLoading on error or success.
 */
package br.com.velsaro.suvinil.presentation.palette

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.postSuccess

internal class PaletsLoadedHandler(
    private val viewModel: PaletListViewModel,
    private val listPalets: ArrayList<PalletModel>,
    private val isLogged: Boolean,
    private val family: List<Int>
) : (DataResponseList<PalletModel>) -> Unit {
    override fun invoke(p1: DataResponseList<PalletModel>) {
        listPalets.addAll(p1.list)

        // When not logged in, the page is only appended: nothing is posted and isLoading is not
        // cleared here.
        if (isLogged) {
            // Sorting by published covers only the first page and the user palettes, and
            // combinations are appended after the sorted part. listPalets is posted right after
            // the combinations call is issued and again when that call succeeds. Reading the page
            // with !! throws if mMeta.current_page is null.
            viewModel.callRepository(
                call = suspend { viewModel.palettesRepository.getUserPalettes(100, family) },
                onError = { viewModel.isLoading = false },
                onSuccess = { pa: DataResponseList<PalletModel> ->
                    listPalets.addAll(pa.list)
                    listPalets.sortBy { m -> m.published }
                    viewModel.callRepository(
                        call = suspend { viewModel.palettesRepository.getPalettesCombinations("ARCHITECT", null, viewModel.mMeta.current_page!!, 20, emptyList()) },
                        onError = { viewModel.isLoading = false },
                        onSuccess = { pc: DataResponseList<PalletModel> ->
                            pc.meta?.let { viewModel.mMeta = it }
                            listPalets.addAll(pc.list)
                            viewModel.isLoading = false
                            postSuccess(viewModel.palettesState, listPalets)
                        },
                        data = viewModel.palettesState
                    )
                    viewModel.isLoading = false
                    postSuccess(viewModel.palettesState, listPalets)
                },
                data = viewModel.palettesState
            )
        }
    }
}
