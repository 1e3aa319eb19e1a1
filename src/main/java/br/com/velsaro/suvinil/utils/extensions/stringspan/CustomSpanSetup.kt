package br.com.velsaro.suvinil.utils.extensions.stringspan

/**
 * Settings for setCustomFontAndColor. Both refer to the text pieces by their index in the call:
 * boldPositions lists the pieces drawn in the bold font, and colorMap maps a piece to a colour
 * resource id. Pieces not listed keep the view's own font and colour.
 */
class CustomSpanSetup {

    var boldPositions: List<Int> = emptyList()

    var colorMap: Map<Int, Int> = emptyMap()

    fun setBoldPositions(array_positions: ArrayList<Int>) {
        boldPositions = array_positions
    }
}
