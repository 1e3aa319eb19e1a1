/*
 * Declares the stored state behind a rating prompt: a skip timestamp, version numbers, usage
 * counters and several boolean flags. The number of actions has an increment method and a setter.
 * Times app used has only an increment method here, so through this interface it can only grow by
 * one per call.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.rate

interface RatePreferencesDataSource {
    fun getLastSkip(): Long
    fun setLastSkip(lastSkip: Long)

    fun setIsNewUser(isNewUser: Boolean)
    fun isNewUser(): Boolean

    fun setRatedInThisVersion(rated: Boolean)
    fun ratedInThisVersion(): Boolean

    fun getVersionRated(): Int
    fun setVersionRated(version: Int)

    fun setDontAskUntilNextUpdate(ask: Boolean)
    fun dontAskUntilNextUpdate(): Boolean

    fun getAppVersion(): Int
    fun setAppVersion(version: Int)

    fun getNumberOfActions(): Int
    fun incrementNumberOfActions()
    fun setNumberOfActions(actions: Int)

    fun setHasUpdatedApp(updated: Boolean)
    fun hasUpdatedApp(): Boolean

    fun getTimesAppUsed(): Int
    fun incrementTimeAppUsed()
}
