/*
 * Groups an Int image value and an Int credits string id with a list of ColorModel entries.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class TendencyImageModel(
    val image: Int,
    val colorsList: List<ColorModel>,
    val creditsStringId: Int
)
