/*
 * Implements TrendsRepository over two local data sources, one for trends and one for color-trend
 * rows, and runs every operation inside dataWrapper. Writes convert the presentation model with
 * TrendsMappers.toTrendLocal before passing it to the trend source. Reads map the stored rows back
 * through TrendsMappers.toPresentationModel. Trend groups pair each stored trend with the
 * color-trend rows whose trend_id equals that trend's id.
 */
package br.com.velsaro.suvinil.data.repository.trends

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.ColorTrendsMappers
import br.com.velsaro.suvinil.data.mappers.TrendsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorTrendsModel
import br.com.velsaro.suvinil.data.models.presentation.TrendGroupModel
import br.com.velsaro.suvinil.data.models.presentation.TrendModel
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

class TrendsRepositoryImpl(
    private val trendsLocalDataSource: TrendLocalDataSource,
    private val colorsLocalDataSource: ColorTrendsLocalDataSource
) : TrendsRepository {

    override suspend fun insertTrend(trendModel: TrendModel): ResultRequest<Unit> = dataWrapper {
        trendsLocalDataSource.insertTrend(
            TrendsMappers.toTrendLocal(
                trendModel
            )
        )
    }

    /**
     * Deletion hands the trend source a local object built by the same mapper as insertion.
     */
    override suspend fun deleteTrend(trendModel: TrendModel): ResultRequest<Unit> = dataWrapper {
        trendsLocalDataSource.deleteTrend(
            TrendsMappers.toTrendLocal(
                trendModel
            )
        )
    }

    override suspend fun getAllTrends(): ResultRequest<DataResponseList<TrendModel>> = dataWrapper {
        return@dataWrapper TrendsMappers.toPresentationModel(trendsLocalDataSource.getAllTrends())
    }

    override suspend fun getTrendGroups(): ResultRequest<List<TrendGroupModel>> = dataWrapper {
        // getColorTrends reloads every color-trend row for each trend, so three stored trends mean
        // three full reads of the color table.
        return@dataWrapper TrendsMappers.toPresentationModel(trendsLocalDataSource.getAllTrends()).list.map {
            TrendGroupModel(
                trend = it,
                listColors = getColorTrends(it)
            )
        }
    }

    // Keeps only the colors that belong to the given trend.
    private suspend fun getColorTrends(trend: TrendModel): List<ColorTrendsModel> {
        return ColorTrendsMappers.toPresentationModel(colorsLocalDataSource.getColorTrends()
            .filter {
                // A trend with no matching rows still appears in the groups, with an empty color
                // list.
                it.trend_id == trend.id
            }).list
    }
}
