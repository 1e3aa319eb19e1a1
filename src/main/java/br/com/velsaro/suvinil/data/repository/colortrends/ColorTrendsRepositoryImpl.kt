/*
 * Implements ColorTrendsRepository on a local data source alone, with ColorTrendsMappers
 * converting in both directions. Writes map the presentation model to its local form before
 * handing it to the data source. Reads map the data source result back into presentation models.
 * Each call runs inside dataWrapper, which produces the ResultRequest the interface returns.
 */
package br.com.velsaro.suvinil.data.repository.colortrends

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.ColorTrendsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ColorTrendsModel
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

class ColorTrendsRepositoryImpl(
    private val colorTrendsLocalDataSource: ColorTrendsLocalDataSource,
) : ColorTrendsRepository {
    override suspend fun insertColorTrends(color: ColorTrendsModel): ResultRequest<Unit> = dataWrapper {
        // The model is converted first because the data source takes the local form produced by
        // toColorTrendsLocal, not ColorTrendsModel.
        colorTrendsLocalDataSource.insertColorTrends(with(ColorTrendsMappers) { toColorTrendsLocal(color) })
    }

    override suspend fun deleteColorTrends(color: ColorTrendsModel): ResultRequest<Unit> = dataWrapper {
        // Deletion goes through the same toColorTrendsLocal conversion as insertion.
        colorTrendsLocalDataSource.deleteColorTrends(with(ColorTrendsMappers) { toColorTrendsLocal(color) })
    }

    override suspend fun getColorTrendsByTrendId(trendId: Int): ResultRequest<DataResponseList<ColorTrendsModel>> = dataWrapper {
        with(ColorTrendsMappers) {
            // Filtering by trendId is left to the data source; this layer only maps what comes
            // back.
            toPresentationModel(colorTrendsLocalDataSource.getColorTrendsByTrendId(trendId))
        }
    }

    override suspend fun getColorTrends(): ResultRequest<DataResponseList<ColorTrendsModel>> = dataWrapper {
        with(ColorTrendsMappers) {
            toPresentationModel(colorTrendsLocalDataSource.getColorTrends())
        }
    }

    // Tendency colors have no source yet; always an empty list.
    override suspend fun getTendecyColors(): ResultRequest<List<ColorModel>> = dataWrapper {
        // Unlike every other method here, this one uses neither the data source nor a mapper.
        ArrayList<ColorModel>()
    }
}
