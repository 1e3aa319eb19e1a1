/*
 * Declares local trend storage: inserting and deleting single trends, reading all of them, and
 * reading them grouped with their colors, each wrapped in a ResultRequest.
 */
package br.com.velsaro.suvinil.data.repository.trends

import br.com.velsaro.suvinil.data.models.presentation.TrendGroupModel
import br.com.velsaro.suvinil.data.models.presentation.TrendModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface TrendsRepository {
    suspend fun insertTrend(trendModel: TrendModel): ResultRequest<Unit>
    suspend fun deleteTrend(trendModel: TrendModel): ResultRequest<Unit>
    suspend fun getAllTrends(): ResultRequest<DataResponseList<TrendModel>>
    /**
     * Returns a plain List, unlike the DataResponseList from getAllTrends.
     */
    suspend fun getTrendGroups(): ResultRequest<List<TrendGroupModel>>
}
