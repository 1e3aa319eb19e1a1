/*
 * Pairs a list of TendencyColorModel entries with one PaletteModel as immutable data.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class TendencyPalletModel (val colors: List<TendencyColorModel>, val palette: PaletteModel)
