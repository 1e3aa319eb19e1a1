/*
 * Mutable holder that links a color id to a trend, with position and main values.
 */
package br.com.velsaro.suvinil.data_local.database.entities

class ColorTrendsLocal(
    var id: Int? = null,
    var color_id: Int? = null,
    var trend_id: Int? = null,
    var position: Int? = null,
    var main: Int? = null
)
