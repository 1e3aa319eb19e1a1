/*
 * Implements DaoProvider by forwarding every call to the matching accessor on a SuvinilDatabase
 * passed in through the constructor. The class keeps no state beyond that database reference, so
 * every DAO it hands out works on the same database. Whether repeated calls return the same DAO
 * instance is decided by the database's accessors, not here.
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
import br.com.velsaro.suvinil.data_local.database.room.SuvinilDatabase

/**
 * Each provide method calls the database accessor at call time, so nothing is fetched when this
 * object is constructed; the database must already be built when it is passed in.
 */
class DaoProviderImpl(
    private val suvinilDatabase: SuvinilDatabase
): DaoProvider {
    override fun provideProductDao(): ProductsDAO = suvinilDatabase.productsDAO()

    override fun providePaletteDao(): PalettesDAO = suvinilDatabase.palettesDAO()

    override fun provideColorsDao(): ColorsDAO = suvinilDatabase.colorsDAO()

    override fun provideFamilyDao(): FamilyDAO = suvinilDatabase.familyDAO()

    override fun provideTrendDao(): TrendDAO = suvinilDatabase.trendDAO()

    override fun provideSurfaceDao(): SurfaceDAO = suvinilDatabase.surfaceDAO()

    override fun provideColorTrendsDao(): ColorTrendsDAO = suvinilDatabase.colorTrendsDAO()

    override fun provideBudgetsDao(): BudgetsDAO = suvinilDatabase.budgetsDAO()

    override fun provideCombinationsDao(): CombinationsDAO = suvinilDatabase.combinationsDAO()

    override fun provideColorCombinationsDao(): ColorCombinationsDAO = suvinilDatabase.colorCombinationsDAO()

    /**
     * The database accessor used here is colorHueDao, with a lowercase suffix, unlike the other
     * accessors.
     */
    override fun provideColorHueDao(): ColorHueDAO = suvinilDatabase.colorHueDao()
}
