/*
 * Bundles the trend list, the color-trend link list and the color list in one mutable holder.
 */
package br.com.velsaro.suvinil.data.models.presentation

class ColorTrendsStateModel(var trend: ArrayList<TrendModel>, var colorTrends: ArrayList<ColorTrendsModel>, var color: List<ColorModel>)
