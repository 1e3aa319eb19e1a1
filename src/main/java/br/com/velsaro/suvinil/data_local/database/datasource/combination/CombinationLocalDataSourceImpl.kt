/*
 * Implements combination storage over the DAO, whose insert and delete methods are named
 * insertColor and deleteColor.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.combination

import br.com.velsaro.suvinil.data_local.database.dao.CombinationsDAO
import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal

internal class CombinationLocalDataSourceImpl(private val dao: CombinationsDAO) :
    CombinationLocalDataSource {
    override suspend fun insertCombination(combination: CombinationsLocal) {
        // The single row is wrapped in an array for the DAO's array-taking insert.
        dao.insertColor(arrayOf(combination))
    }

    override suspend fun deleteCombination(combination: CombinationsLocal) {
        dao.deleteColor(combination)
    }

    override suspend fun getCombinationsLocal(): List<CombinationsLocal> {
        // A null result from the DAO becomes an empty list.
        return dao.getCombinationsLocal() ?: emptyList()
    }

}
