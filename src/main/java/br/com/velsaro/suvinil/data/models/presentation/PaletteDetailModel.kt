package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

/**
 * Details that PaletListViewModel filters palettes by. Every field is nullable, since a palette
 * may carry none of them.
 */
data class PaletteDetailModel(
    var isLogged: Boolean? = null,
    var familyPalette: ItemModel? = null,
    var architect: ItemModel? = null,
    var suvinil: Boolean? = null,
    var propertyType: Int? = null,
    var userId: Int? = null
) : Serializable
