/*
 * Declares suspend insert, delete and list-all operations for locally stored trends.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.trend

import br.com.velsaro.suvinil.data_local.database.entities.TrendLocal

/*
 *   Local
 */

interface TrendLocalDataSource {
    suspend fun insertTrend(trend: TrendLocal)
    suspend fun deleteTrend(trend: TrendLocal)
    suspend fun getAllTrends(): List<TrendLocal>
}
