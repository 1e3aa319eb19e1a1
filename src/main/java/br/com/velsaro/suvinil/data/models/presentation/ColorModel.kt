/*
 * Holds a color's ids, names, RGB channels, three double values, flags and combination list as a
 * Serializable data class; every property has a default, so callers can set only some of them.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.graphics.Color
import java.io.Serializable

data class ColorModel(
    var id: Int = -1,
    var code: String = "",
    var familyId: Int = -1,
    var name: String = "",
    var descriptionColor: String = "",
    var detail: String = "",
    var red : Int = 0,
    var blue : Int = 0,
    var green : Int = 0,
    var gradient: String = "",
    var score: String = "",
    var bright: Int = -1,
    var favorited: Int = -1,
    var hex: String = "",
    var position: Int = -1,
    var page: Int = -1,
    var lValue: Double = 0.0,
    var aValue: Double = 0.0,
    var bValue: Double = 0.0,
    var preparatorDisclaimer: Boolean = false,
    var distance: String = "",
    var sync: Boolean = false,
    var combinations: List<CombinationsModel> = emptyList(),
    var isRebrandingColor: Boolean = false,
    var oldColorName: String = "",
    var isRenamedColor: Boolean = false,
    val isColorOfYear: Boolean = false,
    val colorOfYear: String = "",
    val hueId : Int = -1,
    val formmattedYear: String = ""
): Serializable {
    /**
     * Rebuilt on each read from red, green and blue through Color.rgb with full alpha. The
     * defaults give opaque black, and red 255 with the others at 0 gives 0xFFFF0000.
     */
    val color: Int
        get() = Color.rgb(red, green, blue)
}
