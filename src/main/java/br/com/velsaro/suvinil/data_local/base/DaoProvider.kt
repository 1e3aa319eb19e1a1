/*
 * Declares one accessor per Room DAO, so callers can reach each group of tables without holding
 * the database itself. Each method returns the DAO for one area: products, palettes, colors,
 * families, trends, surfaces, color trends, budgets, combinations, color combinations and color
 * hues.
 */
package br.com.velsaro.suvinil.data_local.base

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
 * Code that depends on this interface can be given any implementation in place of DaoProviderImpl,
 * which forwards each call to the Room database.
 */
interface DaoProvider {
    fun provideProductDao(): ProductsDAO
    fun providePaletteDao(): PalettesDAO
    fun provideColorsDao(): ColorsDAO
    fun provideFamilyDao(): FamilyDAO
    fun provideTrendDao(): TrendDAO
    fun provideSurfaceDao(): SurfaceDAO
    fun provideColorTrendsDao(): ColorTrendsDAO
    fun provideBudgetsDao(): BudgetsDAO
    fun provideCombinationsDao(): CombinationsDAO
    fun provideColorCombinationsDao(): ColorCombinationsDAO
    fun provideColorHueDao(): ColorHueDAO
}
