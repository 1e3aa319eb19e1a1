/*
 * Forwards the database version and the sync flag to PreferencesHelper without conversion.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.database

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

class DatabasePreferencesDataSourceImpl(private val preferences: PreferencesHelper) :
    DatabasePreferencesDataSource {
    override fun currentDatabaseVersion(): Int = preferences.currentDatabaseVerison()

    /**
     * This expression body compiles only because the helper's setter returns Unit, which matches
     * the interface's declared return type.
     */
    override fun setCurrentDatabaseVersion(v: Int) = preferences.setCurrentDatabaseVersion(v)

    override fun shouldSync(): Boolean = preferences.shouldSync()

    override fun setShouldSync(sync: Boolean) {
        preferences.setShouldSync(sync)
    }
}
