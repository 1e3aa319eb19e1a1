package br.com.velsaro.suvinil.data.mappers.realm

import br.com.velsaro.suvinil.data.models.realm.Palet
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal

object RealmPaletteMapper {
    fun Palet.toPaletteLocal(): PaletteLocal {
        // The unnamed argument holds isSync with null read as false, and it must stay in this
        // constructor position.
        return PaletteLocal(
            id = id,
            name = name,
            authorString = authorString,
            type = type,
            published = published,
            colorsString = colorsString,
            isFavorite = isFavorite,
            isSync = isSync,
            isSync ?: false,
            syncTries = syncTries,
            favoritedString = favoritedString
        )
    }
}
