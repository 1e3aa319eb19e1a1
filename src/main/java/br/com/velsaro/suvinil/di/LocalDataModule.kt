/*
 * Koin module that wires the app's local storage as singletons: a Room database, a Realm instance,
 * a DaoProvider that hands out each Room DAO, and a SQLiteDatabase obtained through DatabaseMain.
 * Koin singles are built lazily on first resolution, so asking for any DAO first resolves
 * DaoProvider, which in turn opens the Room database. The Realm binding also sets Realm's default
 * configuration, so that default only exists after this binding has been resolved once.
 */
package br.com.velsaro.suvinil.di

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import br.com.velsaro.suvinil.data.repository.migration.DatabaseMain
import br.com.velsaro.suvinil.data.repository.migration.realm.RealmDao
import br.com.velsaro.suvinil.data.repository.migration.realm.RealmDaoImpl
import br.com.velsaro.suvinil.data_local.base.DaoProvider
import br.com.velsaro.suvinil.data_local.base.DaoProviderImpl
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
import br.com.velsaro.suvinil.data_local.database.room.Migrations
import br.com.velsaro.suvinil.data_local.database.room.SuvinilDatabase
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_local.preferences.datasource.database.DatabasePreferencesDataSource
import io.realm.Realm
import io.realm.RealmConfiguration
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val localDataModule = module {

    single { PreferencesHelper(androidContext()) }

    // Only the 3→4, 4→5, 5→6 and 6→7 migrations are registered and no destructive fallback is set,
    // so Room fails to open a file whose stored version has no path through this chain.
    single {
        Room.databaseBuilder(
            androidApplication(),
            SuvinilDatabase::class.java, "suvinil.db"
        )
            .addMigrations(Migrations.MIGRATION_3_4)
            .addMigrations(Migrations.MIGRATION_4_5)
            .addMigrations(Migrations.MIGRATION_5_6)
            .addMigrations(Migrations.MIGRATION_6_7)
            .build()
    }

    single {
        // deleteRealmIfMigrationNeeded makes Realm drop colors.realm and all its data instead of
        // migrating when the stored schema does not match version 61.
        val config = RealmConfiguration.Builder()
            .name("colors.realm")
            .schemaVersion(61)
            .deleteRealmIfMigrationNeeded()
            .build()

        Realm.setDefaultConfiguration(config)

        // The instance opened here is cached by single and shared by every injector, including
        // RealmDaoImpl.
        val realm = Realm.getInstance(config)
        realm
    }

    // Every DAO binding below goes through this provider, so all DAOs share one SuvinilDatabase
    // instance.
    single<DaoProvider> {
        DaoProviderImpl(get<SuvinilDatabase>())
    }

    single<RealmDao> {
        RealmDaoImpl(get<Realm>())
    }

    single<ProductsDAO> {
        get<DaoProvider>().provideProductDao()
    }

    single<PalettesDAO> {
        get<DaoProvider>().providePaletteDao()
    }

    single<ColorsDAO> {
        get<DaoProvider>().provideColorsDao()
    }

    single<FamilyDAO> {
        get<DaoProvider>().provideFamilyDao()
    }

    single<TrendDAO> {
        get<DaoProvider>().provideTrendDao()
    }

    single<ColorTrendsDAO> {
        get<DaoProvider>().provideColorTrendsDao()
    }

    single<BudgetsDAO> {
        get<DaoProvider>().provideBudgetsDao()
    }

    single<CombinationsDAO> {
        get<DaoProvider>().provideCombinationsDao()
    }

    single<SurfaceDAO> {
        get<DaoProvider>().provideSurfaceDao()
    }

    single<ColorCombinationsDAO> {
        get<DaoProvider>().provideColorCombinationsDao()
    }

    single<ColorHueDAO> {
        get<DaoProvider>().provideColorHueDao()
    }

    // Resolution fails unless a DatabasePreferencesDataSource binding is registered in the Koin
    // graph.
    single {
        DatabaseMain(androidApplication(), get<DatabasePreferencesDataSource>())
    }

    // Being a single, provideReadableDatabase runs once and every consumer of SQLiteDatabase
    // shares the returned handle.
    single<SQLiteDatabase> {
        get<DatabaseMain>().provideReadableDatabase()
    }
}
