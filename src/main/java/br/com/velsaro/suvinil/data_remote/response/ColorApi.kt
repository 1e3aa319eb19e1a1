/*
 * Mutable color record in which every field except preparator_disclaimer is nullable and defaults
 * to null, so a partly filled instance is valid. It carries red, blue and green components,
 * lValue, aValue and bValue, and a nested list of CombinationsApi.
 */
package br.com.velsaro.suvinil.data_remote.response

/**
 * Callers using positional arguments must note that blue comes before green.
 */
class ColorApi(
    var id: Int? = null,
    var code: String? = null,
    var family_id: Int? = null,
    var name: String? = null,
    var description: String? = null,
    var detail: String? = null,
    var red: Int? = null,
    var blue: Int? = null,
    var green: Int? = null,
    var gradient: String? = null,
    var score: String? = null,
    var bright: Int? = null,
    var favorited: Int? = null,
    var hex: String? = null,
    var position: Int? = null,
    var page: Int? = null,
    var lValue: Double? = null,
    var aValue: Double? = null,
    var bValue: Double? = null,
    var preparator_disclaimer: Boolean = false,
    var distance: String? = null,
    var combinations: ArrayList<CombinationsApi>? = null
)
