/*
 * Declares suspending insert and delete for single color combination rows; it offers no read
 * operation.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.colorcombination

import br.com.velsaro.suvinil.data_local.database.entities.ColorCombinationsLocal

interface ColorCombinationLocalDataSource {
    suspend fun insertColorCombinations(color: ColorCombinationsLocal)

    suspend fun deleteColorCombinations(color: ColorCombinationsLocal)
}
