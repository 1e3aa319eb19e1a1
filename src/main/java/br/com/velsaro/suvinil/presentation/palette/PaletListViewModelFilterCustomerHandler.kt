/*
 * Serves as the success callback for a customer-filtered palette request, merging its items into a
 * shared list and posting that list to the view model's filter state. The caller owns finalList,
 * and this handler changes it in place. When the recommendation flag is set, it makes a second
 * request for recommended palettes before posting. Otherwise it posts at once. Each posting path
 * first clears the view model's isLoading flag.
 */
package br.com.velsaro.suvinil.presentation.palette

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.postSuccess

class PaletListViewModelFilterCustomerHandler(
    private val viewModel: PaletListViewModel,
    private val finalList: ArrayList<PalletModel>,
    private val isSuvinilRecomendation: Boolean,
    private val isFromArchitects: Boolean,
) : (DataResponseList<PalletModel>) -> Unit {
    override fun invoke(data: DataResponseList<PalletModel>) {
        val list = data.list

        // Items are appended before any second request, so the first response's items come first
        // in the posted list.
        finalList.addAll(list)

        if (isSuvinilRecomendation) {
            // This second request has no page and an empty family list, and asks only for
            // recommended, non-architect palettes.
            viewModel.callRepository(
                call = {
                    viewModel.palettesRepository.getPalettesFilterCustomer(
                        isFromArchitects = false,
                        isSuvinilRecommended = true,
                        family = emptyList(),
                        page = null,
                    )
                },
                onError = {
                    viewModel.isLoading = false
                },
                onSuccess = { res ->
                    if (!isFromArchitects) {
                        // A null meta leaves the view model's earlier meta in place.
                        res.meta?.let {
                            viewModel.mMeta = it
                        }
                        val result = res.list
                        finalList.addAll(result)
                        viewModel.isLoading = false
                        postSuccess(viewModel.getPalettesFilterCostumerState(), finalList)
                    } else {
                        // In this branch the recommended response is not added, so only the items
                        // gathered before the second request are posted.
                        viewModel.isLoading = false
                        postSuccess(viewModel.getPalettesFilterCostumerState(), finalList)
                    }
                },
                data = viewModel.getPalettesFilterCostumerState(),
            )
        } else {
            viewModel.isLoading = false
            postSuccess(viewModel.getPalettesFilterCostumerState(), finalList)
        }
    }
}
