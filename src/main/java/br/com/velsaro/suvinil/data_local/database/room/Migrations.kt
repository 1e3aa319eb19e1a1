/*
 * Raw SQL steps that move the Room schema from version 3 to 7, one Migration object per version.
 * When all are registered, opening a version 3 file runs them in order. Each step wraps its SQL in
 * one try block, so an error skips that step's remaining statements. The error is then printed and
 * sent to Crashlytics, and the upgrade goes on.
 */
package br.com.velsaro.suvinil.data_local.database.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics

object Migrations {

    /**
     * Adds a nullable text column; existing rows read NULL.
     */
    val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE color ADD COLUMN color_of_the_year TEXT DEFAULT NULL;")
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is not rethrown. A duplicate-column error, for example, does not
                // stop Room from opening the database.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    val MIGRATION_4_5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {

                database.execSQL("ALTER TABLE color ADD COLUMN hue_id  INTEGER DEFAULT NULL;")

                database.execSQL("ALTER TABLE family ADD COLUMN image TEXT DEFAULT NULL;")
                database.execSQL("ALTER TABLE family ADD COLUMN image_colors TEXT  DEFAULT NULL;")
                database.execSQL("ALTER TABLE family ADD COLUMN image_credits TEXT DEFAULT NULL;")
                database.execSQL("ALTER TABLE family ADD COLUMN family_description TEXT  DEFAULT NULL;")
                database.execSQL("ALTER TABLE family ADD COLUMN active INTEGER  DEFAULT NULL;")
                database.execSQL("ALTER TABLE family ADD COLUMN position INTEGER  DEFAULT NULL;")

                // AUTOINCREMENT stops ids from being reused after deletes. The colour channels are
                // stored as separate integers beside the hex text.
                database.execSQL("CREATE TABLE hues (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT," +
                        "red INTEGER, " +
                        "green INTEGER, " +
                        "blue INTEGER , " +
                        "hex TEXT" +
                        ");")
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)

            }
        }
    }

    val MIGRATION_5_6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {

                // SQLite accepts ADD without the COLUMN keyword.
                database.execSQL("ALTER TABLE hues ADD position INTEGER  DEFAULT NULL;")

                // Combinations must go first because this subquery finds them through their
                // colors. Once the next line deletes those colors, the join would match nothing.
                // For example, a combination on a color with family_id 12 is removed here, and
                // that color is removed below.
                database.execSQL("DELETE FROM color_combinations WHERE id IN ( SELECT CC.id from color_combinations AS CC INNER JOIN COLOR AS CO ON CC.color_id = CO.id WHERE CO.family_id < 50 )")
                database.execSQL("DELETE FROM color WHERE family_id < 50")


            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)

            }
        }
    }

    val MIGRATION_6_7: Migration = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {

                // Existing product rows get NULL for yieldFinish.
                database.execSQL("ALTER TABLE product ADD yieldFinish INTEGER  DEFAULT NULL;")

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)

            }
        }
    }

}
