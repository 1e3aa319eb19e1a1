/*
 * Groups a palette with its author, colors, favorite state and detail, and every property is
 * required and non-null.
 */
package br.com.velsaro.suvinil.data_remote.response

class PaletteApi(
    val id: Int,
    val name: String,
    val author: ItemApi,
    val type: String,
    val published: Boolean,
    val colors: ArrayList<ColorApi>,
    val isFavorite: Boolean,
    val isSync: Boolean,
    val syncTries: Int,
    val favorited: FavoritedApi,
    val palette: PaletteDetailApi
)
