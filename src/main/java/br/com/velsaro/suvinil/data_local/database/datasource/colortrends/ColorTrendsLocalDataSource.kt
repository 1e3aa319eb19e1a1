/*
 * Declares suspending operations to insert, delete and read color trend rows, either all rows or
 * only those with a given trend id.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.colortrends

import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal

interface ColorTrendsLocalDataSource {
    suspend fun insertColorTrends(color: ColorTrendsLocal)

    suspend fun deleteColorTrends(color: ColorTrendsLocal)

    suspend fun getColorTrends(): List<ColorTrendsLocal>

    suspend fun getColorTrendsByTrendId(trendId: Int): List<ColorTrendsLocal>
}
