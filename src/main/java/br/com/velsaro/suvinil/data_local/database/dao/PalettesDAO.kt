/*
 * Stores palettes and reads them for a user in two ways: palettes the user created, by id_user on
 * PALETTES, or palettes the user marked as favorite through FAVORITE_PALETTE. The pending-sync
 * query returns one favorited palette whose sync_status is 1. It uses LIMIT 1 without ORDER BY, so
 * which pending row comes back is not fixed, and handling every pending row takes repeated calls.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal

@Dao
abstract class PalettesDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertPalette(vararg palette: PaletteLocal)

    @Query("SELECT * FROM PALETTES WHERE id = :id LIMIT 1")
    abstract suspend fun getPalette(id: Int): PaletteLocal

    @Query("SELECT * FROM PALETTES")
    abstract suspend fun getAllPalettes(): List<PaletteLocal>

    @Query("SELECT * FROM PALETTES WHERE id_user = :userId")
    abstract suspend fun getNewPaletsCreatedByUser(userId: Int): List<PaletteLocal>

    @Delete
    abstract suspend fun deletePalette(palette: PaletteLocal)

    //Favorite palette
    @Query("SELECT PALETTES.* FROM FAVORITE_PALETTE INNER JOIN PALETTES ON PALETTES.id = FAVORITE_PALETTE.id_palette " +
            "WHERE FAVORITE_PALETTE.id_user = :userId ORDER BY PALETTES.id DESC")
    abstract suspend fun getFavoritePalettes(userId: Int): List<PaletteLocal>

    @Query("SELECT PALETTES.* FROM PALETTES INNER JOIN FAVORITE_PALETTE ON FAVORITE_PALETTE.id_palette = PALETTES.id " +
            "WHERE FAVORITE_PALETTE.id = :id " +
            "AND FAVORITE_PALETTE.id_user = :userId LIMIT 1")
    /**
     * Matches FAVORITE_PALETTE.id, the favorite row's own id, together with userId. Returns the
     * palette that row points at, or null.
     */
    abstract suspend fun isFavoritePalette(id: Int, userId: Int): PaletteLocal?

    @Query("SELECT PALETTES.* FROM FAVORITE_PALETTE INNER JOIN PALETTES ON PALETTES.id = FAVORITE_PALETTE.id_palette WHERE sync_status = 1 LIMIT 1")
    abstract suspend fun getFirstPaletteFavoritePendingSync(): PaletteLocal?
}
