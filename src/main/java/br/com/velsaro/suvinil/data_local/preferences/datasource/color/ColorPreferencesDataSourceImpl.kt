/*
 * Implements the color flags contract by forwarding every getter and setter one-to-one to the
 * injected PreferencesHelper. It does no caching or transformation, so the stored values live only
 * in that helper.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.color

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

class ColorPreferencesDataSourceImpl(private var preferences: PreferencesHelper) :
    ColorPreferencesDataSource {

    /**
     * Returns whatever the helper reports, so PreferencesHelper, not this class, decides the value
     * of a flag that was never set.
     */
    override fun reqColors(): Boolean {
        return preferences.reqColors()
    }

    override fun setReqColors(v: Boolean) {
        preferences.setReqColors(v)
    }

    override fun setGridFirstColorStepAccess(v: Boolean) {
        preferences.setGridFirstColorStepAccess(v)
    }

    override fun isGridFirstColorStepAccess(): Boolean {
        return preferences.isGridFirstColorStepAccess()
    }

    override fun setGridFirstColorAccess(v: Boolean) {
        preferences.setGridFirstColorAccess(v)
    }

    override fun isGridFirstColorAccess(): Boolean {
        return preferences.isGridFirstColorAccess()
    }

    override fun setShowedColorInfo(showed: Boolean) {
        preferences.setShowedColorInfo(showed)
    }

    override fun isShowedColorInfo(): Boolean = preferences.isShowedColorInfo()
}
