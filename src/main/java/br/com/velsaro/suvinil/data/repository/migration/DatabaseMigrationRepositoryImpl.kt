/*
 * Copies reference tables from an injected SQLiteDatabase into per-table local data sources,
 * copies user data from a Realm store, and rewrites colors whose codes were rebranded or renamed.
 * resetLocalDatabase reads a sync flag from preferences and, when it is set, runs the table copies
 * in a fixed sequence; each copy queries one table, maps every row by column index into an entity
 * and inserts the rows one at a time. The color remap then runs on every call over whatever colors
 * are stored. Failures in either copy path are logged and swallowed rather than rethrown, so rows
 * inserted before the failure stay in place. A failed Realm copy sets the same sync flag that
 * resetLocalDatabase reads.
 */
package br.com.velsaro.suvinil.data.repository.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder

import br.com.velsaro.suvinil.data.mappers.ColorsMappers.isRebrandingColorCode
import br.com.velsaro.suvinil.data.mappers.ColorsMappers.isRenamedColor
import br.com.velsaro.suvinil.data.mappers.ColorsMappers.mapToNewColorCode
import br.com.velsaro.suvinil.data.mappers.ColorsMappers.mapToNewColorName
import br.com.velsaro.suvinil.data.repository.migration.realm.RealmDao
import br.com.velsaro.suvinil.data_local.database.datasource.budgets.BudgetsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.color_hue.ColorHueLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colorcombination.ColorCombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.colortrends.ColorTrendsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.combination.CombinationLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.family.FamilyLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.products.ProductsLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.surface.SurfaceLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.trend.TrendLocalDataSource
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorCombinationsLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorHueLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal
import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal
import br.com.velsaro.suvinil.data_local.database.entities.FamilyLocal
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal
import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceFeaturesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStatesLocal
import br.com.velsaro.suvinil.data_local.database.entities.SurfaceStepsLocal
import br.com.velsaro.suvinil.data_local.database.entities.TrendLocal
import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSource
import br.com.velsaro.suvinil.utils.extensions.log
import br.com.velsaro.suvinil.utils.extensions.rgbToHex

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Holds the source SQLite database, one local data source per target table, the preferences source
 * that carries the sync flag, and the Realm DAO used for user data.
 */
class DatabaseMigrationRepositoryImpl(
    private val database: SQLiteDatabase,
    private val trendsLocalDataSource: TrendLocalDataSource,
    private val colorDataSource: ColorLocalDataSource,
    private val colorTrendsLocalDataSource: ColorTrendsLocalDataSource,
    private val combinationLocalDataSource: CombinationLocalDataSource,
    private val colorCombinationLocalDataSource: ColorCombinationLocalDataSource,
    private val familyLocalDataSource: FamilyLocalDataSource,
    private val surfaceDataSource: SurfaceLocalDataSource,
    private val budgetsLocalDataSource: BudgetsLocalDataSource,
    private val databasePreferencesDataSource: DatabasePreferencesDataSource,
    private val palettesLocalDataSource: PalettesLocalDataSource,
    private val productsLocalDataSource: ProductsLocalDataSource,
    private val colorHueLocalDataSource: ColorHueLocalDataSource,
    private val realmDao: RealmDao
) : DatabaseMigrationRepository {
    
    /**
     * The table copy runs only when the sync flag is set, but the color remap runs on every call.
     * Because the copy comes first, freshly copied colors are remapped in the same call.
     */
    override suspend fun resetLocalDatabase() {
        if (shouldRecreateData()) {
            log("Migration started")
            
            // Never throws; copy errors are caught inside, so the remap below still runs.
            tryToCopyDataFromAssetDatabase()
        }
        
        checkUpdateColorsNameAndCode()
    }
    
    /**
     * Any exception thrown by insertData stops every later table step, and rows already inserted
     * are kept. The exception is printed and recorded as a non-fatal in Crashlytics, and
     * "Migration finished" is logged only when every step completes.
     */
    private suspend fun tryToCopyDataFromAssetDatabase() {
        try {
            insertData()
            
            log("Migration finished")
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Loads all stored colors, keeps those matching either mapping rule, rewrites their name and
     * code in place on the loaded objects, and writes each one back. If no color matches, nothing
     * is written.
     */
    private suspend fun checkUpdateColorsNameAndCode() {
        val colors = colorDataSource.getColors()

        // Keeps colors whose code is either an old rebranding code or one that only changed name;
        // shouldFilter is true because these rows come from the local store.
        val colorsWithRebrandingCodes = colors.filter { color ->
            color.code.isRebrandingColorCode(
                shouldFilter = true
            ) || color.code.isRenamedColor()
        }

        colorsWithRebrandingCodes.forEach { color ->
            color.name = color.code.mapToNewColorName()
            color.code = color.code.mapToNewColorCode()

            // Each remapped color is written back through addColor, the same call used for the
            // initial copy.
            colorDataSource.addColor(color)
        }
    }
    
    /**
     * This is the flag that repopulateDatabaseFromRealm sets to true when its copy fails.
     */
    private fun shouldRecreateData(): Boolean {
        return databasePreferencesDataSource.shouldSync()
    }
    
    /**
     * Steps run strictly in this order. Trends and colors are copied before the color_trends,
     * combinations and color_combinations tables that carry their ids. If one step throws, all
     * later steps are skipped; for example, a failure in createRoomColorHues leaves the budget and
     * surface tables without new rows.
     */
    private suspend fun insertData() {
        createRoomTrends()
        createRoomColors()
        createRoomColorTrends()
        createRoomCombinations()
        createRoomColorCombinations()
        createRoomColorFamilies()
        createRoomColorHues()
        createRoomBudgetElements()
        createRoomSurfaceElements()
        createRoomSurfaceFeaturesElements()
        createRoomSurfaceStatesElements()
        createRoomSurfaceStepsElements()
    }
    
    /**
     * On any exception, the sync flag is set to true and the message is sent as a Crashlytics log
     * line rather than a recorded exception. Nothing is rethrown to the caller.
     */
    override suspend fun repopulateDatabaseFromRealm() {
        try {
            copyDataFromRealm()
        } catch (e: Exception) {
            // A later resetLocalDatabase call reads this flag through shouldRecreateData.
            databasePreferencesDataSource.setShouldSync(true)
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Realm Migration failed! Cause: ${e.message}")
        }
    }
    
    /**
     * Lists are fetched and inserted in this sequence: budgets, items, elements, favorite
     * products, favorite colors, then favorite combinations stored as palettes. A throw partway
     * through keeps everything inserted by the earlier calls.
     */
    private suspend fun copyDataFromRealm() {
        populateBudgets(realmDao.getBudgets())
        populateBudgetsItems(realmDao.getBudgetItems())
        populateBudgetsElements(realmDao.getBudgetElements())
        populateProducts(realmDao.getFavoriteProducts())
        populateColors(realmDao.getFavoriteColors())
        populateCombinations(realmDao.getCombinations())
    }
    
    /**
     * Every create method follows the same pattern. It queries one table for a fixed column list
     * and reads each value by its index in that list, so adding or reordering a column requires
     * changing both the array and the getter indices together.
     */
    private suspend fun createRoomTrends() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id",
                "name",
                "text",
                "carousel_text",
                "image_trend",
                "background_trend",
                "image_inspiration",
                "background_inspiration",
                "position",
            )
        builder.tables = "trends"
        // A null selection, arguments, groupBy, having and sortOrder return every row of the
        // table, with no ordering requested.
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        // Iterates over every row and closes the cursor afterwards, even if an insert throws.
        cursor.moveThenClose {
            val trend = TrendLocal(
                id = it.getInt(0),
                name = it.getString(1),
                text = it.getString(2),
                carousel_text = it.getString(3),
                image_trend = it.getString(4),
                background_trend = it.getString(5),
                image_inspiration = it.getString(6),
                background_inspiration = it.getString(7),
                position = it.getInt(8)
            )
            trendsLocalDataSource.insertTrend(trend)
        }
    }
    
    /**
     * Note the column order red, blue, green at indices 6, 7 and 8. Each getter below reads the
     * matching index, so the fields line up even though the order is unusual.
     */
    private suspend fun createRoomColors() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id",
                "code",
                "family_id",
                "name",
                "descriptionColor",
                "detail",
                "red",
                "blue",
                "green",
                "gradient",
                "score",
                "bright",
                "favorited",
                "hex",
                "position",
                "page",
                "lValue",
                "aValue",
                "bValue",
                "preparator_disclaimer",
                "color_of_the_year",
                "hue_id"
            )

        builder.tables = "colors"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)

        cursor.moveThenClose {
            // preparator_disclaimer becomes true only when the column holds exactly 1; 0, 2 or any
            // other value gives false.
            val local = ColorLocal(
                id = it.getInt(0),
                code = it.getString(1),
                family_id = it.getInt(2),
                name = it.getString(3),
                descriptionColor = it.getString(4),
                detail = it.getString(5),
                red = it.getInt(6),
                blue = it.getInt(7),
                green = it.getInt(8),
                gradient = it.getString(9),
                score = it.getString(10),
                bright = it.getInt(11),
                favorited = it.getInt(12),
                hex = it.getString(13),
                position = it.getInt(14),
                page = it.getInt(15),
                lValue = it.getDouble(16),
                aValue = it.getDouble(17),
                bValue = it.getDouble(18),
                preparator_disclaimer = it.getInt(19) == 1,
                color_of_the_year = it.getString(20),
                hue_id = it.getInt(21)
            )
            // The hex value read from index 13 is discarded and rebuilt from the RGB integers, so
            // the stored hex column has no effect on the inserted row.
            local.hex = rgbToHex(local.red!!, local.green!!, local.blue!!)

            colorDataSource.addColor(local)
        }
    }
    
    /**
     * Copies the table that links color_id to trend_id. The main value is kept as an integer, not
     * converted to a boolean.
     */
    private suspend fun createRoomColorTrends() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id", "color_id", "trend_id", "position", "main"
            )
        builder.tables = "color_trends"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        cursor.moveThenClose {
            val trend = ColorTrendsLocal(
                id = it.getInt(0),
                color_id = it.getInt(1),
                trend_id = it.getInt(2),
                position = it.getInt(3),
                main = it.getInt(4)
            )
            colorTrendsLocalDataSource.insertColorTrends(trend)
        }
    }
    

    /**
     * Each combination row carries a single color_id. The many-to-many color links come from
     * color_combinations in the next step.
     */
    private suspend fun createRoomCombinations() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id", "name", "color_id",
            )
        builder.tables = "combinations"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        cursor.moveThenClose {
            val combination = CombinationsLocal(
                id = it.getInt(0),
                name = it.getString(1),
                color_id = it.getInt(2)
            )
            combinationLocalDataSource.insertCombination(combination)
        }
    }

    /**
     * Links combination_id to color_id, and must follow createRoomCombinations in insertData.
     */
    private suspend fun createRoomColorCombinations() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id", "combination_id", "color_id",
            )
        builder.tables = "color_combinations"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)

        cursor.moveThenClose {
            val combination = ColorCombinationsLocal(
                id = it.getInt(0),
                combination_id = it.getInt(1),
                color_id = it.getInt(2)
            )

            colorCombinationLocalDataSource.insertColorCombinations(combination)
        }
    }
    
    /**
     * Families get the same treatment as colors: active becomes true only for the value 1, and hex
     * is rebuilt from the RGB values.
     */
    private suspend fun createRoomColorFamilies() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id",
                "name",
                "red",
                "green",
                "blue",
                "hex",
                "image",
                "image_colors",
                "image_credits",
                "family_description",
                "active",
                "position"
            )
        builder.tables = "families"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        cursor.moveThenClose {
            val family = FamilyLocal(
                id = it.getInt(0),
                name = it.getString(1),
                red = it.getInt(2),
                green = it.getInt(3),
                blue = it.getInt(4),
                hex = it.getString(5),
                image = it.getString(6),
                image_colors = it.getString(7),
                image_credits = it.getString(8),
                family_description = it.getString(9),
                active = it.getInt(10) == 1,
                position = it.getInt(11)
            )
            // Overwrites the hex string read from index 5 with one derived from red, green and
            // blue.
            family.hex = rgbToHex(family.red!!, family.green!!, family.blue!!)
            familyLocalDataSource.insertFamily(family)
        }
    }
    
    /**
     * Unlike the other tables, the r, g and b columns are read as strings and parsed into
     * integers.
     */
    private suspend fun createRoomColorHues() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id",
                "name",
                "r",
                "g",
                "b",
                "position"
            )
        builder.tables = "hues"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)

        cursor.moveThenClose {
            // Integer.parseInt turns "128" into 128, but it throws NumberFormatException for null,
            // blank, " 128" or "12.5". That aborts this step and every later step in insertData.
            val hue = ColorHueLocal(
                id = it.getInt(0),
                name = it.getString(1),
                red = Integer.parseInt(it.getString(2)),
                green = Integer.parseInt(it.getString(3)),
                blue = Integer.parseInt(it.getString(4)),
                position = it.getInt(5)
            )
            // The hex value is computed here because the hues query selects no hex column.
            hue.hex = rgbToHex(hue.red!!, hue.green!!, hue.blue!!)
            colorHueLocalDataSource.insertColorHue(hue)
        }
    }
    
    /**
     * Surfaces are inserted before their features, states and steps, which refer to them through
     * id columns.
     */
    private suspend fun createRoomSurfaceElements() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id", "name", "position",
            )
        builder.tables = "surface"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        cursor.moveThenClose {
            val surface = SurfaceLocal(
                id = it.getInt(0),
                name = it.getString(1),
                position = it.getInt(2)
            )
            surfaceDataSource.insertSurface(surface)
        }
    }
    
    /**
     * id_surface is mapped to the camel-case field idSurface, while the other surface entities
     * keep snake_case field names.
     */
    private suspend fun createRoomSurfaceFeaturesElements() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id", "id_surface", "name", "position",
            )
        builder.tables = "surface_features"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        cursor.moveThenClose {
            val surfaceFeatures = SurfaceFeaturesLocal(
                id = it.getInt(0),
                idSurface = it.getInt(1),
                name = it.getString(2),
                position = it.getInt(3)
            )
            surfaceDataSource.insertSurfaceFeatures(surfaceFeatures)
            
        }
    }
    
    /**
     * Each state row refers to a feature through id_features.
     */
    private suspend fun createRoomSurfaceStatesElements() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id", "id_features", "name", "position",
            )
        builder.tables = "surface_states"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        cursor.moveThenClose {
            val surfaceStates = SurfaceStatesLocal(
                id = it.getInt(0),
                id_features = it.getInt(1),
                name = it.getString(2),
                position = it.getInt(3)
            )
            surfaceDataSource.insertSurfaceStates(surfaceStates)
            
        }
    }
    
    /**
     * Each row is identified by its feature and state ids. id_products is read as a string, while
     * the two other id columns are read as integers.
     */
    private suspend fun createRoomSurfaceStepsElements() {
        val builder = SQLiteQueryBuilder()
        val columns =
            arrayOf(
                "id_features",
                "id_states",
                "id_products",
                "first_step",
                "second_step",
                "third_step",
                "fourth_step"
            )
        builder.tables = "surface_steps"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)
        
        cursor.moveThenClose {
            // surface_steps has no id column; the fields are filled from the indices of the
            // columns array, not in constructor order, so id_products comes from index 2.
            val surfaceSteps = SurfaceStepsLocal(
                id_products = it.getString(2),
                id_features = it.getInt(0),
                id_states = it.getInt(1),
                first_step = it.getString(3),
                second_step = it.getString(4),
                third_step = it.getString(5),
                fourth_step = it.getString(6),
            )
            surfaceDataSource.insertSurfaceSteps(surfaceSteps)
        }
    }

    /**
     * The primary table's id column here is id_elements, not id. The active value is kept as an
     * integer rather than converted to a boolean.
     */
    private suspend fun createRoomBudgetElements() {
        val builder = SQLiteQueryBuilder()
        val columns = arrayOf(
            "id_elements",
            "id_module",
            "id_product",
            "id_type",
            "element_description",
            "position",
            "active",
            "value_description",
            "value2_description"
        )
        builder.tables = "budgets_elements"
        val cursor: Cursor = builder.query(database, columns, null, null, null, null, null)

        cursor.moveThenClose {
            val budgetsElements = BudgetsElementsLocal(
                id_elements = it.getInt(0),
                id_module = it.getInt(1),
                id_product = it.getInt(2),
                id_type = it.getInt(3),
                element_description = it.getString(4),
                position = it.getInt(5),
                active = it.getInt(6),
                value_description = it.getString(7),
                value2_description = it.getString(8),
            )
            // The same insert call is used for Realm budget elements in populateBudgetsElements.
            budgetsLocalDataSource.insertBudgetsElements(budgetsElements)

        }
    }
    
    /**
     * Inserts the Realm budgets one at a time in list order. An empty list writes nothing.
     */
    private suspend fun populateBudgets(budgets: List<BudgetsLocal>) {
        budgets.forEach { budget ->
            budgetsLocalDataSource.insertBudget(budget)
        }
    }
    
    /**
     * Called after populateBudgets, so items are inserted once their budgets have been copied.
     */
    private suspend fun populateBudgetsItems(budgetsItems: List<BudgetsItemsLocal>) {
        budgetsItems.forEach { budgetsItem ->
            budgetsLocalDataSource.insertBudgetItems(budgetsItem)
        }
    }
    
    
    /**
     * Colors from Realm go through insertColorAsFavorite rather than addColor, which the table
     * copy and the remap use.
     */
    private suspend fun populateColors(favoriteColors: List<ColorLocal>) {
        favoriteColors.forEach { color ->
            colorDataSource.insertColorAsFavorite(color)
        }
    }
    
    /**
     * Realm combinations arrive as PaletteLocal objects and are stored as favorite palettes, not
     * in the combination tables.
     */
    private suspend fun populateCombinations(favoriteCombinations: List<PaletteLocal>) {
        favoriteCombinations.forEach { combination ->
            palettesLocalDataSource.insertPaletteFavorite(combination)
        }
    }
    
    /**
     * Favorite products are inserted through the plain insertProduct call.
     */
    private suspend fun populateProducts(favoriteProducts: List<ProductLocal>) {
        favoriteProducts.forEach { product ->
            productsLocalDataSource.insertProduct(product)
        }
    }

    /**
     * Runs after budgets and items in copyDataFromRealm, and shares its insert call with
     * createRoomBudgetElements.
     */
    private suspend fun populateBudgetsElements(budgetElements: List<BudgetsElementsLocal>) {
        budgetElements.forEach { budgetElement ->
            budgetsLocalDataSource.insertBudgetsElements(budgetElement)
        }
    }
    
    /**
     * A new cursor starts before its first row, so moveToNext reaches row one on the first pass.
     * An empty result never calls action but still closes the cursor. The finally block closes the
     * cursor when action throws, and the exception then propagates to the caller.
     */
    private suspend fun Cursor.moveThenClose(action: suspend (Cursor) -> Unit) {
        try {
            while (this.moveToNext()) {
                // action is a suspend function, so the cursor stays open across any suspension
                // inside an insert until the loop ends.
                action(this)
            }
        } finally {
            close()
        }
    }
}
