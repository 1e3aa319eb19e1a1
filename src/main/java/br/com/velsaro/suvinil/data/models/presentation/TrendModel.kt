/*
 * Trend record whose fields are all mutable and default to null; as a plain class, instances
 * compare by reference.
 */
package br.com.velsaro.suvinil.data.models.presentation

class TrendModel(
    var id: Int? = null,
    var name: String? = null,
    var text: String? = null,
    var carousel_text: String? = null,
    var image_trend: String? = null,
    var background_trend: String? = null,
    var image_inspiration: String? = null,
    var background_inspiration: String? = null,
    var position: Int? = null)
