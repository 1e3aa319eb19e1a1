/*
 * Constants for the bundled SQLite asset database, the Realm store, and the column names used to
 * query colors, trends and color combinations.
 */
package br.com.velsaro.suvinil.data.repository.migration

object DatabaseConstants {
    const val NAME = "colors.db"

    const val NAME_REALM = "colors.realm"
    const val VERSION_REALM = 61L

    /**
     * DatabaseMain compares this with the saved version, so raising it flags a sync and replaces
     * the device database.
     */
    const val VERSION = 79

    // region colors
    const val COLOR_ID_COLORS = "id"
    const val COLOR_FAMILY_ID = "family_id"
    const val COLOR_ID_NAME = "name"
    const val COLOR_HEX = "hex"
    //endregion

    // region trends
    const val TREND_ID = "id"
    const val COLOR_TREND_ID = "color_trend_id"
    const val COLOR_TREND_TREND_ID = "trend_id"
    //endregion

    // region color_combinations
    const val COLOR_ID_COMBINATIONS = "color_id"
    const val COLOR_CODE = "code"
    const val COLOR_NAME = "name"
    // endregion
}
