/*
 * Links color_id to trend_id; every field is nullable and defaults to null.
 */
package br.com.velsaro.suvinil.data.models.presentation

class ColorTrendsModel(
        var id: Int? = null,
        var color_id: Int? = null,
        var trend_id: Int? = null,
        var position: Int? = null,
        var main: Int? = null)
