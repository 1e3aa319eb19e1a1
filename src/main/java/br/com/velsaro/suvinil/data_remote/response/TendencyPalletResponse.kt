/*
 * Pairs a tendency palette with its colors, and either one may be absent.
 */
package br.com.velsaro.suvinil.data_remote.response

class TendencyPalletResponse(
    val colors: List<TendencyColor>? = null,
    val palette: Palette? = null
)
