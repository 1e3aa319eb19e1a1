/*
 * Mutable, serializable palette record with defaults for every property, so an empty instance can
 * be created and filled in later.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

/**
 * Only palette is nullable; author, item and favorited default to no-argument instances.
 * Data-class equality and hashCode cover every property, so changing one changes both.
 */
data class PalletModel(
    var id: Int = -1,
    var name: String = "",
    var type: String = "",
    var published: Boolean = false,
    var colorsString: String = "",
    var isFavorite: Boolean = false,
    var isSync: Boolean = false,
    var syncTries: Int = -1,
    var author: ItemModel = ItemModel(),
    var colors: List<ColorModel> = listOf(),
    var colorsIds: List<Int> = listOf(),
    var colorsList: List<ColorModel> = listOf(),
    var favorited: FavoriteModel = FavoriteModel(),
    var shouldSync: Boolean = false,
    var isMainPalette: Boolean = false,
    var item: ItemModel = ItemModel(),
    var palette: PaletteDetailModel? = null,
) : Serializable
