package br.com.velsaro.suvinil.data_remote.response

/**
 * The palette's details that PaletteDetailModel carries. Keys bind by property name; any missing
 * key leaves that field null.
 */
class PaletteDetailApi(
    val isLogged: Boolean? = null,
    val familyPalette: ItemApi? = null,
    val architect: ItemApi? = null,
    val suvinil: Boolean? = null,
    val propertyType: Int? = null,
    val userId: Int? = null
)
