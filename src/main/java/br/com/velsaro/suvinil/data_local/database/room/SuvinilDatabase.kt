/*
 * Declares the app's Room database as an abstract class, with one abstract accessor for each
 * data-access object it exposes. Callers get budgets, colors, palettes, products, trends and
 * related tables only through these accessors, never by building DAOs themselves.
 */
package br.com.velsaro.suvinil.data_local.database.room

import androidx.room.RoomDatabase
import br.com.velsaro.suvinil.data_local.database.dao.BudgetsDAO
import br.com.velsaro.suvinil.data_local.database.dao.ColorCombinationsDAO
import br.com.velsaro.suvinil.data_local.database.dao.ColorHueDAO
import br.com.velsaro.suvinil.data_local.database.dao.ColorTrendsDAO
import br.com.velsaro.suvinil.data_local.database.dao.ColorsDAO
import br.com.velsaro.suvinil.data_local.database.dao.CombinationsDAO
import br.com.velsaro.suvinil.data_local.database.dao.FamilyDAO
import br.com.velsaro.suvinil.data_local.database.dao.PalettesDAO
import br.com.velsaro.suvinil.data_local.database.dao.ProductsDAO
import br.com.velsaro.suvinil.data_local.database.dao.SurfaceDAO
import br.com.velsaro.suvinil.data_local.database.dao.TrendDAO

/**
 * Room's generated subclass implements each abstract accessor, so these methods need no body here.
 */
abstract class SuvinilDatabase : RoomDatabase() {

    abstract fun budgetsDAO(): BudgetsDAO

    abstract fun colorHueDao(): ColorHueDAO

    abstract fun productsDAO(): ProductsDAO

    abstract fun surfaceDAO(): SurfaceDAO

    abstract fun palettesDAO(): PalettesDAO

    abstract fun combinationsDAO(): CombinationsDAO

    abstract fun colorCombinationsDAO(): ColorCombinationsDAO

    abstract fun colorsDAO(): ColorsDAO

    abstract fun colorTrendsDAO(): ColorTrendsDAO

    abstract fun trendDAO(): TrendDAO

    abstract fun familyDAO(): FamilyDAO
}
