/*
 * Declares access to a stored integer database version and a boolean sync flag.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.database

interface DatabasePreferencesDataSource {
    fun currentDatabaseVersion(): Int
    fun setCurrentDatabaseVersion(v: Int)
    fun shouldSync(): Boolean
    fun setShouldSync(sync: Boolean)
}
