/*
 * Builds a PaletteLocal from a Realm palette by reading each value through its getters and its
 * isFavorite and isSync accessors; only the sync flag gets a default, and every other value is
 * passed through as returned.
 */
package br.com.velsaro.suvinil.data.mappers.realm

import br.com.velsaro.suvinil.data.models.realm.Palet
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal

object RealmPaletteMapper {
    /**
     * The receiver is non-nullable, so callers must handle a missing palette before calling.
     */
    fun Palet.toPaletteLocal(): PaletteLocal {
        // sync holds isSync with null read as false.
        return PaletteLocal(
            id = getId(),
            name = getName(),
            authorString = getAuthorString(),
            type = getType(),
            published = getPublished(),
            colorsString = getColorsString(),
            favorite = isFavorite(),
            sync = isSync() ?: false,
            syncTries = getSyncTries(),
            favoritedString = getFavoritedString()
        )
    }
}
