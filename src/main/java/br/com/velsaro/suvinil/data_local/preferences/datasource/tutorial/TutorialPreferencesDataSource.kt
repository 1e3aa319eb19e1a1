/*
 * Declares a single stored boolean flag for the tutorial choice.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.tutorial

interface TutorialPreferencesDataSource {
    fun hasReadTutorialChoice(): Boolean
    fun setHasReadTutorialChoice(v: Boolean)
}
