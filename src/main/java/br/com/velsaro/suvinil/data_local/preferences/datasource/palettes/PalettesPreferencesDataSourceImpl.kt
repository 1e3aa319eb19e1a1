/*
 * Forwards the palettes flag to PreferencesHelper.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.palettes

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

class PalettesPreferencesDataSourceImpl(private val preferences: PreferencesHelper) :
    PalettesPreferencesDataSource {
    /**
     * The return type is inferred from the helper call, which must yield Boolean to satisfy the
     * override.
     */
    override fun reqPalettes() = preferences.reqPalettes()

    override fun setReqPalettes(v: Boolean) {
        preferences.setReqPalettes(v)
    }
}
