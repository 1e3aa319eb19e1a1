/*
 * Pairs a subgroup's title and description with the colors that belong to it.
 */
package br.com.velsaro.suvinil.data.models.domain

import br.com.velsaro.suvinil.data.models.presentation.ColorModel

data class TendencySubGroup(
    val title: String,
    val description: String,
    val colorList: List<ColorModel>
)
