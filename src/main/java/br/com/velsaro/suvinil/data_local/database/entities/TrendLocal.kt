/*
 * Mutable holder for a trend's texts, image and background strings, and position; all nullable.
 */
package br.com.velsaro.suvinil.data_local.database.entities

class TrendLocal(
    var id: Int? = null,
    var name: String? = null,
    var text: String? = null,
    var carousel_text: String? = null,
    var image_trend: String? = null,
    var background_trend: String? = null,
    var image_inspiration: String? = null,
    var background_inspiration: String? = null,
    var position: Int? = null
)
