/*
 * Declares suspending insert, delete and read-all operations for family rows; the parameter
 * colorHue holds a FamilyLocal.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.family

import br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal

interface FamilyLocalDataSource {
    suspend fun insertFamily(colorHue: FamilyLocal)
    suspend fun deleteFamily(colorHue: FamilyLocal)
    suspend fun getColorsFamilies(): List<FamilyLocal>
}
