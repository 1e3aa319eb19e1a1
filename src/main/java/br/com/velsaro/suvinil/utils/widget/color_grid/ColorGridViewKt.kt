/*
 * Row count for the colour grid: seven when unset, capped at seven.
 */
package br.com.velsaro.suvinil.utils.widget.color_grid

const val DEFAULT_NUMBER_OF_LINES = 7

const val MAX_NUMBER_OF_LINES = 7
