/*
 * Merges a loaded filter page into a shared result list and publishes that list to
 * palettesFilterArchState. With the recommendation flag set, it first chains a second
 * customer-palette request, may merge that result, and removes the user's own palettes. Without
 * the flag, it publishes at once. The view model's current page decides whether a pagination post
 * or a success post is made.
 */
package br.com.velsaro.suvinil.presentation.palette

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.entities.UserPreferences
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.postPagination
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.utils.extensions.isFromUser

internal class PaletsFilterLoadedHandler(
    private val viewModel: PaletListViewModel,
    private val finalList: ArrayList<PalletModel>,
    private val isSuvinilRecomendation: Boolean,
    private val family: List<Int>,
    private val isFromArchitects: Boolean,
    private val user: UserPreferences
) : (DataResponseList<PalletModel>) -> Unit {
    override fun invoke(p1: DataResponseList<PalletModel>) {
        // The page is appended before branching, so both paths publish it together with whatever
        // finalList already held.
        finalList.addAll(p1.list)

        // request the Suvinil palettes with the user's hue families, without the user's own palettes
        if (isSuvinilRecomendation) {
            viewModel.callRepository(
                call = suspend { viewModel.palettesRepository.getPalettesFilterCustomer(false, true, family, null) },
                onError = { viewModel.isLoading = false }, onSuccess = { p: DataResponseList<PalletModel> ->
                    if (!isFromArchitects) {
                        // With isFromArchitects set, the second response is dropped: its meta and
                        // items are ignored, but the user filter below still runs over finalList,
                        // in place on the same ArrayList instance.
                        p.meta?.let { viewModel.mMeta = it }
                        finalList.addAll(p.list)
                    }
                    val list = finalList.filter { model -> !model.isFromUser(user) }

                    finalList.clear()
                    finalList.addAll(list)

                    viewModel.isLoading = false

                    if (viewModel.mMeta.current_page != 1)
                        postPagination(viewModel.palettesFilterArchState, finalList)
                    else
                        postSuccess(viewModel.palettesFilterArchState, finalList)
                }, data = viewModel.palettesFilterArchState)
        } else {
            viewModel.isLoading = false

            // A current page of 2, or a null page, is posted as pagination; only page 1 is posted
            // as success.
            if (viewModel.mMeta.current_page != 1)
                postPagination(viewModel.palettesFilterArchState, finalList)
            else
                postSuccess(viewModel.palettesFilterArchState, finalList)
        }
    }
}
