/*
 * Forwards the tutorial choice flag to PreferencesHelper.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.tutorial

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

class TutorialPreferencesDataSourceImpl(private val preferences: PreferencesHelper) :
    TutorialPreferencesDataSource {

    override fun hasReadTutorialChoice(): Boolean {
        return preferences.hasReadTutorialChoice()
    }

    /**
     * Writes straight through, so a later hasReadTutorialChoice call returns whatever the helper
     * then holds.
     */
    override fun setHasReadTutorialChoice(v: Boolean) {
        preferences.setHasReadTutorialChoice(v)
    }
}
