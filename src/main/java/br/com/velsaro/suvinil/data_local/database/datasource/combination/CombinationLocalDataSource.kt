/*
 * Declares suspending insert, delete and read-all operations for combination rows kept in local
 * storage.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.combination

import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal

interface CombinationLocalDataSource {
    suspend fun insertCombination(combination: CombinationsLocal)
    suspend fun deleteCombination(combination: CombinationsLocal)

    suspend fun getCombinationsLocal(): List<CombinationsLocal>
}
