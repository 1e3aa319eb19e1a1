/*
 * Opens the colors SQLite database shipped as an app asset and replaces the installed copy when
 * the version rises, instead of migrating it. On construction it also checks the version saved in
 * preferences.
 */
package br.com.velsaro.suvinil.data.repository.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSource
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

class DatabaseMain(
    context: Context,
    databasePreferencesDataSource: DatabasePreferencesDataSource
) :
    SQLiteAssetHelper(
        context,
        DatabaseConstants.NAME,
        null,
        DatabaseConstants.VERSION
    ) {

    init {
        // With a forced upgrade to VERSION, SQLiteAssetHelper overwrites any older file on the
        // device with the asset copy, so onUpgrade needs no steps.
        setForcedUpgrade(DatabaseConstants.VERSION)
        // force migration
        if (databasePreferencesDataSource.currentDatabaseVersion() != DatabaseConstants.VERSION) {
            // Example: saved 78 and VERSION 79, so a sync is flagged and 79 is saved, and later
            // launches skip this branch.
            databasePreferencesDataSource.setShouldSync(true)
            databasePreferencesDataSource.setCurrentDatabaseVersion(DatabaseConstants.VERSION)
        }
    }

    fun provideReadableDatabase(): SQLiteDatabase {
        return readableDatabase
    }

    override fun onUpgrade(p0: SQLiteDatabase, p1: Int, p2: Int) {
        // No upgrade steps; the asset database is replaced by the forced upgrade
    }
}
