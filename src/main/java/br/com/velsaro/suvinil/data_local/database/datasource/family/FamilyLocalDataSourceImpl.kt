/*
 * Implements the family data source by passing each call to the injected DAO.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.family

import br.com.velsaro.suvinil.data_local.database.dao.FamilyDAO
import br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal

internal class FamilyLocalDataSourceImpl(
    private val dao: FamilyDAO
) : FamilyLocalDataSource {
    override suspend fun insertFamily(colorHue: FamilyLocal) {
        // The one family row is wrapped in an array for the DAO insert.
        dao.insertFamily(arrayOf(colorHue))
    }

    override suspend fun deleteFamily(colorHue: FamilyLocal) {
        dao.deleteFamily(colorHue)
    }

    override suspend fun getColorsFamilies(): List<FamilyLocal> {
        // A null result from the DAO is turned into an empty list.
        return dao.getFamilies() ?: emptyList()
    }
}
