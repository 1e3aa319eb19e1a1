/*
 * View-type codes FamilyColorHueAdapter uses for position zero and for all other positions.
 */
@file:JvmName("FamilyColorHueAdapterKt")

package br.com.velsaro.suvinil.ui.tabColors.color_choice

const val ALL_COLORS = 0
const val FILTER_COLORS = 1
