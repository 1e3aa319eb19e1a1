/*
 * Implements color combination storage by forwarding each call to the injected DAO.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.colorcombination

import br.com.velsaro.suvinil.data_local.database.dao.ColorCombinationsDAO
import br.com.velsaro.suvinil.data_local.database.entities.ColorCombinationsLocal

internal class ColorCombinationLocalDataSourceImpl(
    private val dao: ColorCombinationsDAO
) : ColorCombinationLocalDataSource {

    override suspend fun insertColorCombinations(color: ColorCombinationsLocal) {
        // The DAO insert takes an array, so the single row is wrapped in a one-element array; the
        // return passes on the DAO's Unit result.
        return dao.insertColorCombinations(arrayOf(color))
    }

    override suspend fun deleteColorCombinations(color: ColorCombinationsLocal) {
        // Deletes exactly the row object passed in; nothing is returned.
        return dao.deleteColorCombinations(color)
    }

}
