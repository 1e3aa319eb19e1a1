/*
 * Pairs one trend with its colors; id defaults to 0.
 */
package br.com.velsaro.suvinil.data_local.database.entities

class TrendGroupLocal(
    var id: Int = 0,
    var trend: TrendLocal? = null,
    var listColors: List<ColorLocal>? = null
)
