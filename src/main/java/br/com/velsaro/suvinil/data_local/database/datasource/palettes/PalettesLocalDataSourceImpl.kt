/*
 * Implements palette storage by passing calls to PalettesDAO. The user cached in
 * UserPreferencesDataSource is used to stamp inserted palettes and to scope the favorite,
 * created-palette and favorite-check queries. Single and full lookups and the pending-sync query
 * take no user.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.palettes

import br.com.velsaro.suvinil.data_local.database.dao.PalettesDAO
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource

class PalettesLocalDataSourceImpl(
    private val dao: PalettesDAO,
    private val userPreferencesDataSource: UserPreferencesDataSource
) :
    PalettesLocalDataSource {

    override suspend fun insertPaletteFavorite(palette: PaletteLocal) {
        val cachedUser = userPreferencesDataSource.getUser()
        // The palette is changed in place before insertion, and user_id becomes null when no user
        // is cached.
        palette.user_id = cachedUser?.id
        dao.insertPalette(palette)
    }

    override suspend fun deletePaletteFavorite(palette: PaletteLocal) {
        // The flag is cleared on the caller's object before deletion, so that instance reads
        // favorite = false afterwards.
        palette.favorite = false
        dao.deletePalette(palette)
    }

    override suspend fun getFavoritePalettes(): List<PaletteLocal> {
        // Needs a cached user with a non-null id; otherwise the !! throws NullPointerException.
        return dao.getFavoritePalettes(userPreferencesDataSource.getUser()!!.id!!)
    }

    override suspend fun getNewPaletsCreatedByUser(): List<PaletteLocal> {
        return dao.getNewPaletsCreatedByUser(userPreferencesDataSource.getUser()!!.id!!)
    }

    override suspend fun getPalette(id: Int): PaletteLocal {
        // A missing row gives a default PaletteLocal instead of null, so callers cannot detect
        // absence by a null check.
        return dao.getPalette(id) ?: PaletteLocal()
    }

    override suspend fun getAllPalettes(): List<PaletteLocal> {
        return dao.getAllPalettes()
    }

    override suspend fun isFavoritePalette(id: Int): Boolean {
        // With no cached user or no user id this returns false instead of throwing.
        val cachedUser = userPreferencesDataSource.getUser() ?: return false
        val userId = cachedUser.id ?: return false
        // A palette is a favorite when the DAO finds a matching row
        return dao.isFavoritePalette(id, userId) != null
    }

    override suspend fun getFirstPaletteFavoritePendingSync(): PaletteLocal? {
        // No user id is passed here, unlike the favorite queries above.
        return dao.getFirstPaletteFavoritePendingSync()
    }
}
