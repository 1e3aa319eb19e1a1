/*
 * View-type keys that let ColorFamiliesSimulatorAdapter tell header from family rows.
 */
@file:JvmName("ColorFamiliesSimulatorAdapterKt")

package br.com.velsaro.suvinil.ui.tabColors.color_choice

const val TYPE_COLOR = 0

const val TYPE_FAMILY = 1
