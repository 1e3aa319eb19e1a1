/*
 * Contract for rebuilding local data from the Realm store and for wiping the local database.
 */
package br.com.velsaro.suvinil.data.repository.migration

interface DatabaseMigrationRepository {
    suspend fun repopulateDatabaseFromRealm()

    suspend fun resetLocalDatabase()
}
