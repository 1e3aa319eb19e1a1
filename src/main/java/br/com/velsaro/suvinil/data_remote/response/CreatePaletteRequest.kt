/*
 * Palette creation body: optional name, integer colors list, version defaulting to 6.1f.
 */
package br.com.velsaro.suvinil.data_remote.response

class CreatePaletteRequest(
    val name: String? = null,
    val colors: ArrayList<Int>? = null,
    val version: Float = 6.1f
)
