/*
 * Merges a page of filtered palettes into a caller-owned list, then uses the flags to either fetch
 * more palettes or filter the list locally, and posts the result to the view model's
 * palettesFilterArchState. finalList is changed in place by both the direct path and the
 * repository callbacks, so the same list instance is posted each time. When recommendations are
 * wanted, a second request runs alongside the chosen branch, so the state can be posted more than
 * once. Logged-in flags choose between the user's own palettes, other users' palettes or local
 * filtering by type.
 */
package br.com.velsaro.suvinil.presentation.palette

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.postSuccess

/**
 * Recebe uma DataResponseList de PalletModel e implementa o [invoke] para
 * tratar a resposta.
 */
internal class PaletsByFilterHandler (
    private val viewModel: PaletListViewModel,
    private val finalList: ArrayList<PalletModel>,
    private val isSuvinilRecomendation: Boolean,
    private val family: List<Int>,
    private val isFromArchitects: Boolean,
    private val isMine: Boolean,
    private val isLogged: Boolean
) : Function1<DataResponseList<PalletModel>, Unit> {

    override fun invoke(it: DataResponseList<PalletModel>) {
        // The page is appended first. The first fetch branch below discards it by clearing
        // finalList, while the other branches keep it.
        finalList.addAll(it.list)

        if (isSuvinilRecomendation) {
            // This request is sent whenever recommendations are wanted, whichever branch below
            // runs, so its callback and that branch can both append to finalList and post it.
            viewModel.callRepository(suvinilRecommendationRequest(this), {
                viewModel.isLoading = false
            }, {
                // Recommendation results are kept only outside the architects view. Meta and items
                // are added and finalList is posted again, as the branches below may have posted it.
                if (!isFromArchitects) {
                    it.meta?.let {
                        viewModel.mMeta = it
                    }
                    finalList.addAll(it.list)
                    viewModel.palettesFilterArchState.postSuccess(finalList)
                }
            }, viewModel.palettesFilterArchState)
        }

        // Own palettes outside the architects and recommendation views replace the list. For
        // example, a 5-item page followed by 3 user palettes posts 3 items.
        if (isMine && isLogged && !isFromArchitects && !isSuvinilRecomendation) {

            viewModel.callRepository({

                viewModel.palettesRepository.getUserPalettes(100, family)

            }, {
                viewModel.isLoading = false
            }, {

                // mMeta is replaced only when the response carries meta. Otherwise the previous
                // value stays.
                if (it.meta != null) {
                    it.meta?.let {
                        viewModel.mMeta = it

                    }
                }
                finalList.clear()
                finalList.addAll(it.list)
                // The list is sorted in place, ascending by published, so the posted list keeps
                // that order.
                finalList.sortWith(compareBy { it.published })
                viewModel.isLoading = false

                viewModel.palettesFilterArchState.postSuccess(finalList)
            }, viewModel.palettesFilterArchState)

        } else if (isMine && isLogged) {

            // This branch is reached only when architects or recommendation is also set, and the
            // page is kept. For example, a 5-item page plus 3 user palettes posts 8 sorted items.
            viewModel.callRepository({

                viewModel.palettesRepository.getUserPalettes(100, family)

            }, {
                viewModel.isLoading = false
            }, {

                if (it.meta != null) {
                    it.meta?.let {
                        viewModel.mMeta = it
                    }
                }
                finalList.addAll(it.list)
                finalList.sortWith(compareBy { it.published })
                viewModel.isLoading = false
                viewModel.palettesFilterArchState.postSuccess(finalList)

            }, viewModel.palettesFilterArchState)

        } else if (!isMine && isLogged && !isFromArchitects && !isSuvinilRecomendation) {
            // Other users' palettes are appended to the page rather than replacing it.
            viewModel.callRepository(otherUserPalettesRequest(this), {
                viewModel.isLoading = false
            }, {

                if (it.meta != null) {
                    it.meta?.let {
                        viewModel.mMeta = it
                    }
                }
                finalList.addAll(it.list)
                finalList.sortWith(compareBy { it.published })
                viewModel.isLoading = false
                viewModel.palettesFilterArchState.postSuccess(finalList)

            }, viewModel.palettesFilterArchState)

        } else {

            //validando se eh suvinil ou arquitetos
            if(isFromArchitects && isSuvinilRecomendation){

                // In the architects view with recommendation on, every item is kept, and copying
                // back leaves finalList unchanged.
                val list = arrayListOf<PalletModel>()

                for (model in finalList) {
                    list.add(model)
                }

                finalList.clear()
                finalList.addAll(list)

            }else if(!isFromArchitects && isSuvinilRecomendation){

                val list = arrayListOf<PalletModel>()

                for (model in finalList) {

                    // This comparison is case-sensitive, unlike the check below, so a type of
                    // "Suvinil" is dropped.
                    if (model.type == "suvinil") {
                        list.add(model)
                    }
                }

                finalList.clear()
                finalList.addAll(list)

            }else{
                val list = arrayListOf<PalletModel>()

                for (model in finalList) {

                    // This branch is reached when recommendation is off. Matching ignores case, so
                    // "designer" is kept and every other type is removed.
                    if (model.type.equals("ARCHITECT", true)
                        || model.type.equals("DESIGNER", true)
                    ) {
                        list.add(model)
                    }
                }

                finalList.clear()
                finalList.addAll(list)
            }

            // The list is posted at once, with no request. With recommendation on, the callback
            // above may post finalList again later.
            viewModel.isLoading = false

            viewModel.palettesFilterArchState.postSuccess(finalList)
        }
    }

    /**
     * The recommendation request, for this handler's families.
     */
    private fun suvinilRecommendationRequest(handler: PaletsByFilterHandler) =
        FilterCustomerPalettesFetch(handler.viewModel, handler.family)

    /**
     * The user palettes request, for this handler's families.
     */
    private fun otherUserPalettesRequest(handler: PaletsByFilterHandler) =
        FilterUserPalettesFetch(handler.viewModel, handler.family)

}
