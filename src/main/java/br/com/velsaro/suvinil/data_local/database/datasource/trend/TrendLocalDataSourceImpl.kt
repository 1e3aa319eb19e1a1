/*
 * Forwards each trend operation straight to TrendDAO. Only getAllTrends adds logic, turning a null
 * DAO result into an empty list.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.trend

import br.com.velsaro.suvinil.data_local.database.dao.TrendDAO
import br.com.velsaro.suvinil.data_local.database.entities.TrendLocal

/*
 *   Data Source
 */

class TrendLocalDataSourceImpl(private val dao: TrendDAO) : TrendLocalDataSource {
    /**
     * Runs in the caller's coroutine, and any exception from the DAO propagates unchanged.
     */
    override suspend fun insertTrend(trend: TrendLocal) {
        dao.insertTrend(trend)
    }

    override suspend fun deleteTrend(trend: TrendLocal) {
        dao.deleteTrend(trend)
    }

    override suspend fun getAllTrends(): List<TrendLocal> {
        return dao.getAllTrends() ?: emptyList()
    }

}
