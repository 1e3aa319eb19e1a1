/*
 * Groups one TrendModel with two color lists; only listColors can be reassigned later.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class TrendGroupModel(
    val trend: TrendModel,
    var listColors: List<ColorTrendsModel> = listOf(),
    val colors: List<ColorModel> = listOf()
)
