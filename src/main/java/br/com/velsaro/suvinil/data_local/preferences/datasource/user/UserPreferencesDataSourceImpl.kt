/*
 * Implements the user preference contract by handing every call to a single PreferencesHelper, so
 * all state lives in that helper and this class keeps none. Reads and writes pass straight
 * through. There are two exceptions: login state is worked out from whether a stored user exists,
 * and the nullable saved e-mail is turned into a non-null string.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.user

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_local.preferences.entities.UserPreferences

class UserPreferencesDataSourceImpl(private val preferences: PreferencesHelper) :
    UserPreferencesDataSource {
    /**
     * Both arguments reach the helper unchanged. The default for isLogin comes from the interface,
     * because a Kotlin override cannot declare its own default.
     */
    override fun setUser(user: UserPreferences?, isLogin: Boolean) {
        preferences.setUser(user, isLogin)
    }

    override fun getUser(): UserPreferences? {
        return preferences.getUser()
    }

    /**
     * Logged in means only that a user object is stored, so a stored user with an empty token
     * still counts.
     */
    override fun isLogged(): Boolean = getUser() != null

    override fun isConsumerOrPainter(): Boolean = preferences.isConsumerOrPainter()

    override fun isEngineer(): Boolean = preferences.isEngineer()

    override fun isCustomer(): Boolean = preferences.isCustomer()

    override fun isPainter(): Boolean = preferences.isPainter()

    override fun isPainterOrArch(): Boolean = preferences.isPainterOrArch()

    override fun isArch(): Boolean = preferences.isArch()

    override fun isDesOrArch(): Boolean = preferences.isDesOrArch()

    override fun isDesigner(): Boolean = preferences.isDesigner()

    override fun isClecker(): Boolean = preferences.isClecker()

    override fun isFirstAppAccess(): Boolean = preferences.isFirstAppAccess()

    override fun setFirstAppAccess(v: Boolean) {
        preferences.setFirstAppAccess(v)
    }

    /**
     * orEmpty turns a missing e-mail into an empty string, so callers need no null check.
     */
    override fun validEmail(): String = preferences.validEmail().orEmpty()

    override fun setValidEmail(s: String) {
        preferences.setValidEmail(s)
    }

    override fun setSawNewFeatureDialog(v: Boolean) {
        preferences.setSawNewFeatureDialog(v)
    }

    override fun sawNewFeatureDialog(): Boolean = preferences.sawNewFeatureDialog()

    override fun isGridFirstColorStepAccess(): Boolean =
        preferences.isGridFirstColorStepAccess()

    override fun setGridFirstColorStepAccess(v: Boolean) {
        preferences.setGridFirstColorStepAccess(v)
    }

    override fun isGridFirstColorAccess(): Boolean = preferences.isGridFirstColorAccess()

    override fun setGridFirstColorAccess(v: Boolean) {
        preferences.setGridFirstColorAccess(v)
    }

    override fun logout() {
        preferences.logout()
    }

}
