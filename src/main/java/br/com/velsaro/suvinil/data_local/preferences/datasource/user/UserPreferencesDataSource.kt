/*
 * Contract for the signed-in user and per-user flags kept in local preferences: the stored user,
 * role checks, first-access and dialog flags, and a saved e-mail. Callers see plain booleans and a
 * non-null e-mail string instead of touching storage.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.user

import br.com.velsaro.suvinil.data_local.preferences.entities.UserPreferences

interface UserPreferencesDataSource {
    /**
     * isLogin defaults to false, so callers that only update the stored user need not pass it.
     */
    fun setUser(user: UserPreferences?, isLogin: Boolean = false)
    fun getUser(): UserPreferences?
    fun isLogged(): Boolean
    fun isConsumerOrPainter(): Boolean
    fun isEngineer(): Boolean
    fun isCustomer(): Boolean
    fun isPainter(): Boolean
    fun isPainterOrArch(): Boolean
    fun isArch(): Boolean
    fun isDesOrArch(): Boolean
    fun isDesigner(): Boolean
    fun isClecker(): Boolean
    fun isFirstAppAccess(): Boolean
    fun setFirstAppAccess(v: Boolean)
    fun validEmail(): String
    fun setValidEmail(s: String)
    fun setSawNewFeatureDialog(v: Boolean)
    fun sawNewFeatureDialog(): Boolean
    fun isGridFirstColorStepAccess(): Boolean
    fun setGridFirstColorStepAccess(v: Boolean)
    fun isGridFirstColorAccess(): Boolean
    fun setGridFirstColorAccess(v: Boolean)
    fun logout()
}
