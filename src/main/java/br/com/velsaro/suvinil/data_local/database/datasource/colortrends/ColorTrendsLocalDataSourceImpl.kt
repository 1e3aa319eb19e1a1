/*
 * Implements the color trends data source as a thin pass-through to the DAO: writes go through
 * unchanged apart from array wrapping, and reads get a null check.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.colortrends

import br.com.velsaro.suvinil.data_local.database.dao.ColorTrendsDAO
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal

internal class ColorTrendsLocalDataSourceImpl(
    private val dao: ColorTrendsDAO
) : ColorTrendsLocalDataSource {
    override suspend fun insertColorTrends(color: ColorTrendsLocal) {
        // Wrapped in a one-element array because the DAO insert takes an array.
        dao.insertColorTrends(arrayOf(color))
    }

    override suspend fun deleteColorTrends(color: ColorTrendsLocal) {
        dao.deleteColorTrends(color)
    }


    override suspend fun getColorTrendsByTrendId(trendId: Int): List<ColorTrendsLocal> {
        // A null DAO result for this trend id becomes an empty list.
        return dao.getColorTrendsByTrendId(trendId) ?: emptyList()
    }

    override suspend fun getColorTrends(): List<ColorTrendsLocal> {
        // A null DAO result becomes an empty list here as well.
        return dao.getColorTrends() ?: emptyList()
    }

}
