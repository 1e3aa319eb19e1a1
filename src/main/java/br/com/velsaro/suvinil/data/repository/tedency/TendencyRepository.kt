/*
 * Declares the suspend operations for tendencies: the full list, one tendency's image chosen by
 * enum and a first-image flag, a tendency's subgroups, palettes for a set of combination ids, a
 * single combination, and marking a combination as favorite. Every result comes wrapped in a
 * ResultRequest, so callers read both the outcome and the data from one value.
 */
package br.com.velsaro.suvinil.data.repository.tedency

import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.domain.TendenciesModel
import br.com.velsaro.suvinil.data.models.domain.TendencyModel
import br.com.velsaro.suvinil.data.models.domain.TendencySubGroup
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.TendencyImageModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface TendencyRepository {
    suspend fun getTendencies(): ResultRequest<TendenciesModel>
    suspend fun getTendency(
        tendency: TendenciesEnum,
        isFirstImage: Boolean
    ): ResultRequest<DataResponse<TendencyImageModel>>

    suspend fun getTendencySubgroup(tendencyTitle: TendencyModel): ResultRequest<List<TendencySubGroup>>

    /**
     * Takes several ids at once and returns all matching palettes in one wrapped list, not one
     * request per id.
     */
    suspend fun getTendencyCombinations(combinationIdList: List<Int>): ResultRequest<DataResponseList<PalletModel>>

    suspend fun getCombination(idCombination: Int): ResultRequest<PalletModel>
    suspend fun favoriteCombinations(combinations: PalletModel): ResultRequest<Unit>
}
