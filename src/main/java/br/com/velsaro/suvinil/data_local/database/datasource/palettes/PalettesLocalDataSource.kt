/*
 * Declares suspend operations for locally stored palettes: adding and removing favorites, listing
 * favorites and user-created palettes, looking up one palette or all of them, checking favorite
 * status, and fetching the next favorite awaiting sync.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.palettes

import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal

interface PalettesLocalDataSource {
    suspend fun insertPaletteFavorite(palette: PaletteLocal)
    suspend fun deletePaletteFavorite(palette: PaletteLocal)
    suspend fun getFavoritePalettes(): List<PaletteLocal>
    suspend fun getNewPaletsCreatedByUser(): List<PaletteLocal>
    suspend fun getPalette(id: Int): PaletteLocal
    suspend fun getAllPalettes(): List<PaletteLocal>
    suspend fun isFavoritePalette(id: Int): Boolean
    suspend fun getFirstPaletteFavoritePendingSync(): PaletteLocal?
}
