/*
 * Declares storage and reads for color trend entries: insert or delete one ColorTrendsModel, read
 * all of them or those with a given trend id, and read tendency colors as a plain list of
 * ColorModel.
 */
package br.com.velsaro.suvinil.data.repository.colortrends

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ColorTrendsModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface ColorTrendsRepository {
    suspend fun insertColorTrends(color: ColorTrendsModel): ResultRequest<Unit>
    suspend fun deleteColorTrends(color: ColorTrendsModel): ResultRequest<Unit>
    suspend fun getColorTrendsByTrendId(trendId: Int): ResultRequest<DataResponseList<ColorTrendsModel>>
    suspend fun getColorTrends(): ResultRequest<DataResponseList<ColorTrendsModel>>
    suspend fun getTendecyColors(): ResultRequest<List<ColorModel>>
}
