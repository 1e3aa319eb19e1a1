/*
 * Declares a stored boolean flag for palettes, with a getter and a setter.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.palettes

interface PalettesPreferencesDataSource {
    fun reqPalettes(): Boolean
    fun setReqPalettes(v: Boolean)
}
