/*
 * Implements the rating state by delegating to PreferencesHelper. versionRated and appVersion go
 * through helper properties, and everything else goes through paired getter and setter calls. The
 * two increment methods are built from the helper's getters and setters rather than a dedicated
 * increment call, so each one costs one read and one write.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.rate

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

class RatePreferencesDataSourceImpl(private val preferences: PreferencesHelper) :
    RatePreferencesDataSource {
    override fun setVersionRated(version: Int) {
        // Uses the helper's versionRated property rather than a method, and getVersionRated reads
        // the same property.
        preferences.versionRated = version
    }

    override fun getVersionRated(): Int {
        return preferences.versionRated
    }

    override fun setLastSkip(lastSkip: Long) {
        preferences.setLastSkip(lastSkip)
    }

    override fun getLastSkip(): Long {
        return preferences.getLastSkip()
    }

    override fun setNumberOfActions(actions: Int) {
        preferences.setNumberOfActions(actions)
    }

    override fun incrementNumberOfActions() {
        // Reads and then writes the count, so a stored 3 becomes 4. Nothing caps the value, so at
        // Int.MAX_VALUE the addition wraps around to Int.MIN_VALUE.
        preferences.setNumberOfActions(preferences.getNumberOfActions() + 1)
    }

    override fun getNumberOfActions(): Int {
        return preferences.getNumberOfActions()
    }

    override fun setIsNewUser(isNewUser: Boolean) {
        preferences.setIsNewUser(isNewUser)
    }

    override fun isNewUser(): Boolean {
        return preferences.isNewUser()
    }

    override fun incrementTimeAppUsed() {
        // Follows the same read-then-write pattern for app uses, through the helper's
        // setTimesAppUsed, which the interface does not expose directly.
        preferences.setTimesAppUsed(preferences.getTimesAppUsed() + 1)
    }

    override fun getTimesAppUsed(): Int {
        return preferences.getTimesAppUsed()
    }

    override fun setRatedInThisVersion(rated: Boolean) {
        preferences.setRatedInThisVersion(rated)
    }

    override fun ratedInThisVersion(): Boolean {
        return preferences.ratedInThisVersion()
    }

    override fun setDontAskUntilNextUpdate(ask: Boolean) {
        preferences.setDontAskUntilNextUpdate(ask)
    }

    override fun dontAskUntilNextUpdate(): Boolean {
        return preferences.dontAskUntilNextUpdate()
    }

    override fun setAppVersion(version: Int) {
        preferences.appVersion = version
    }

    override fun getAppVersion(): Int {
        return preferences.appVersion
    }

    override fun setHasUpdatedApp(updated: Boolean) {
        preferences.setHasUpdatedApp(updated)
    }

    override fun hasUpdatedApp(): Boolean {
        return preferences.hasUpdatedApp()
    }
}
