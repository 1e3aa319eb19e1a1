/*
 * Backs a tendency group screen with three observable states: the palettes belonging to a
 * tendency, the subgroups of a tendency, and the outcome of marking a palette as favorite. Each
 * public action first posts loading on its own state and then runs a repository call through
 * callRepository, with success and failure handlers posting back to that same state. Palettes are
 * fetched by an id list that PalettesMappers derives from the tendency enum. The private states
 * can only be written here, and the three getters at the end expose them read-only.
 */
package br.com.velsaro.suvinil.presentation.tendency

import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.domain.TendencyModel
import br.com.velsaro.suvinil.data.models.domain.TendencySubGroup
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.tedency.TendencyRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class TendencyGroupDetailsViewModel(
    private val tendencyRepository: TendencyRepository,
    private val palettesRepository: PalettesRepository
) : BaseViewModel() {

    private val mutableTendencyCombinationsState by viewState<List<PalletModel>>()
    private val mutableTendencySubGroupState by viewState<List<TendencySubGroup>>()
    private val mutableFavoriteCombinationState by viewState<PalletModel>()

    fun fetchCombinationsWithTendency(tendencyTitle: TendenciesEnum) {
        mutableTendencyCombinationsState.postLoading()
        // For COLOR_OF_THE_YEAR the state goes from loading straight to success with an empty
        // list, and no request is made. The return is what stops makeRequest from also running for
        // this value.
        if (tendencyTitle == TendenciesEnum.COLOR_OF_THE_YEAR) {
            mutableTendencyCombinationsState.postSuccess(emptyList())
            return
        }

        // The ids depend only on the enum value, so a given tendency always requests the same set
        // of combinations.
        val combinationIdList = PalettesMappers.getTendencyListIds(tendencyTitle)

        makeRequest(combinationIdList = combinationIdList)
    }

    fun getTendencySubGroup(tendency: TendencyModel) {
        mutableTendencySubGroupState.postLoading()
        callRepository(
            data = mutableTendencySubGroupState,
            call = {
                tendencyRepository.getTendencySubgroup(tendency)
            },
            onError = {
                mutableTendencySubGroupState.postFailure(it)
            },
            onSuccess = {
                mutableTendencySubGroupState.postSuccess(it)
            }
        )
    }

    /**
     * On success the state receives the palette that was passed in rather than the repository's
     * result, so observers learn which palette was favorited.
     */
    fun onFavoriteCombinations(combinations: PalletModel) {
        mutableFavoriteCombinationState.postLoading()
        callRepository(
            data = mutableFavoriteCombinationState,
            call = {
                palettesRepository.favoritePalette(combinations)
            },
            onSuccess = {
                mutableFavoriteCombinationState.postSuccess(combinations)
            }
        )
    }

    private fun makeRequest(
        combinationIdList: List<Int>
    ) {
        callRepository(
            data = mutableTendencyCombinationsState,
            call = {
                tendencyRepository.getTendencyCombinations(
                    combinationIdList = combinationIdList
                )
            },
            onSuccess = ::onSuccessGetCombinations,
            onError = {
                mutableTendencyCombinationsState.postFailure(it)
            }
        )
    }

    /**
     * The response wrapper is unwrapped here because the state holds a bare List<PalletModel>, not
     * the DataResponseList.
     */
    private fun onSuccessGetCombinations(result: DataResponseList<PalletModel>) {
        val list = result.list
        return mutableTendencyCombinationsState.postSuccess(list)
    }

    /**
     * These return read-only views of the private states, so only this view model can post
     * loading, success or failure to them.
     */
    fun getTendencyCombinationsState() = mutableTendencyCombinationsState.asLiveData()
    fun getTendencySubGroupState() = mutableTendencySubGroupState.asLiveData()
    fun getFavoriteCombinationsState() = mutableFavoriteCombinationState.asLiveData()

}
