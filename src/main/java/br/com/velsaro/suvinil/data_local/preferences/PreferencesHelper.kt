/*
 * Persists app-wide flags, counters and the signed-in user in one private SharedPreferences file,
 * and reads each value on demand with a default when the key is absent. The user is stored as Gson
 * JSON under PREFS_USER through the private getObject/setObject pair. Login state and every
 * account-type check are derived by re-reading that JSON. The per-user request flags depend on
 * that state, since their setters store false while no user is saved, so setUser must run before
 * they are set to true.
 */
package br.com.velsaro.suvinil.data_local.preferences

import android.content.Context
import android.content.SharedPreferences
import br.com.velsaro.suvinil.data_local.preferences.entities.UserPreferences
import br.com.velsaro.suvinil.utils.helpers.GsonProvider
import java.lang.reflect.Type
import java.util.Locale

class PreferencesHelper(context: Context) {

    /**
     * Every key lives in this one private file, opened under a fixed name. Writes use apply(), so
     * readers see the new value in memory at once while the disk write happens in the background.
     */
    private val mSharedPreferences: SharedPreferences = context.getSharedPreferences(
        "qWyKmBBca7EKczwUZelneDbT72dtNlLIUMWnky3mSHp7DpFxNOuXZc6aECLuRMn",
        Context.MODE_PRIVATE
    )

    fun hasReadSimulatorCoachmark1() =
        mSharedPreferences.getBoolean("PREF_HAS_READ_SIMULATOR_COACHMARK_1", false)

    fun setHasReadSimulatorCoachmark1(hasRead: Boolean) =
        mSharedPreferences.edit().putBoolean("PREF_HAS_READ_SIMULATOR_COACHMARK_1", hasRead).apply()

    fun hasReadTutorialChoice(): Boolean {
        return mSharedPreferences.getBoolean("PREFS_HAS_TUTORIAL_CHOICE", false)
    }

    fun setHasReadTutorialChoice(hasRead: Boolean) {
        mSharedPreferences.edit().putBoolean("PREFS_HAS_TUTORIAL_CHOICE", hasRead).apply()
    }

    /**
     * Defaults to true, so a fresh install counts as a first access until setFirstAppAccess(false)
     * is called.
     */
    fun isFirstAppAccess(): Boolean {
        return mSharedPreferences.getBoolean("PREF_APP_FIRST_ACCESS", true)
    }

    fun setFirstAppAccess(firstAccess: Boolean) {
        mSharedPreferences.edit().putBoolean("PREF_APP_FIRST_ACCESS", firstAccess).apply()
    }

    /**
     * Returns an empty string, not null, when no email has been stored yet.
     */
    fun validEmail(): String? {
        return mSharedPreferences.getString("PREF_REQUEST_VALID_EMAIL", "")
    }

    fun setValidEmail(email: String) {
        mSharedPreferences.edit().putString("PREF_REQUEST_VALID_EMAIL", email).apply()
    }

    fun reqColors(): Boolean{
        return mSharedPreferences.getBoolean("PREF_HAS_REQUESTED_USER_COLORS", false)
    }

    /**
     * The flag only sticks while a user is stored. For example, setReqColors(true) called before
     * setUser(...) writes false, and reqColors() stays false.
     */
    fun setReqColors(requested: Boolean){
        if(isLogged()) mSharedPreferences.edit().putBoolean("PREF_HAS_REQUESTED_USER_COLORS", requested).apply()
        else mSharedPreferences.edit().putBoolean("PREF_HAS_REQUESTED_USER_COLORS", false).apply()
    }

    /**
     * This step flag and the grid flag below use separate keys, and both default to true until
     * explicitly cleared.
     */
    fun isGridFirstColorStepAccess(): Boolean {
        return mSharedPreferences.getBoolean("PREF_COLOR_GRID_FIRST_STEP_ACCESS", true)
    }

    fun setGridFirstColorStepAccess(gridFirstColorAccess: Boolean) {
        mSharedPreferences.edit().putBoolean(
            "PREF_COLOR_GRID_FIRST_STEP_ACCESS",
            gridFirstColorAccess
        ).apply()
    }

    fun setGridFirstColorAccess(gridFirstColorAccess: Boolean) {
        mSharedPreferences.edit()
            .putBoolean("PREF_COLOR_GRID_FIRST_ACCESS", gridFirstColorAccess).apply()
    }

    fun isGridFirstColorAccess(): Boolean {
        return mSharedPreferences.getBoolean("PREF_COLOR_GRID_FIRST_ACCESS", true)
    }

    fun isShowedColorInfo(): Boolean {
        return mSharedPreferences.getBoolean("PREF_SHOWED_COLOR_INFO", false)
    }

    fun setShowedColorInfo(showed: Boolean) {
        mSharedPreferences.edit().putBoolean("PREF_SHOWED_COLOR_INFO", showed).apply()
    }

    fun reqProducts(): Boolean{
        return mSharedPreferences.getBoolean("PREF_HAS_REQUESTED_USER_PRODUCTS", false)
    }
    /**
     * Same rule as setReqColors: true is stored only while a user is logged in.
     */
    fun setReqProducts(requested: Boolean){
        if(isLogged()) mSharedPreferences.edit().putBoolean("PREF_HAS_REQUESTED_USER_PRODUCTS", requested).apply()
        else mSharedPreferences.edit().putBoolean("PREF_HAS_REQUESTED_USER_PRODUCTS", false).apply()
    }

    fun reqPalettes(): Boolean{
        return mSharedPreferences.getBoolean("PREF_HAS_REQUESTED_USER_PALLETES", false)
    }
    /**
     * Same rule as setReqColors; the key's spelling must be kept as is, or flags already saved
     * would be lost.
     */
    fun setReqPalettes(requested: Boolean){
        if(isLogged()) mSharedPreferences.edit().putBoolean("PREF_HAS_REQUESTED_USER_PALLETES", requested).apply()
        else mSharedPreferences.edit().putBoolean("PREF_HAS_REQUESTED_USER_PALLETES", false).apply()
    }

    fun setSawNewFeatureDialog(sawNewFeatureDialog: Boolean){
        mSharedPreferences.edit().putBoolean("NEW_FEATURE_DIALOG_2", sawNewFeatureDialog).apply()
    }

    fun sawNewFeatureDialog(): Boolean{
        return mSharedPreferences.getBoolean("NEW_FEATURE_DIALOG_2", false)
    }

    /**
     * setUser(null) runs first, so isLogged() is already false when the three setReq calls run and
     * they store false. Clearing the user also resets the simulator coachmark and tutorial flags
     * inside setUser.
     */
    fun logout(){
        setUser(null)
        setReqColors(false)
        setReqProducts(false)
        setReqPalettes(false)
        setHasReadTutorialChoice(false)
        setFirstAppAccess(true)
        setGridFirstColorStepAccess(true)
        setGridFirstColorAccess(true)
    }

    /**
     * Login or clearing the user resets both simulator hints. A non-null user missing a token
     * inherits the stored one, and the passed object is changed in place. A token of null, "", or
     * the text "null" in any case counts as missing, so an incoming "NULL" is replaced by the
     * saved token.
     */
    fun setUser(user: UserPreferences?, isLogin: Boolean = false) {
        if (isLogin || user == null) {
            setHasReadSimulatorCoachmark1(false)
            setHasReadSimulatorTutorial(false)
        }
        // Keep the stored token when the new user data comes without one
        val storedUser = getUser()
        if (storedUser?.token != null && user != null) {
            if (user.token.isNullOrEmpty() || user.token.equals("null", true)) {
                user.token = storedUser.token
            }
        }
        // A null user writes a null string, which SharedPreferences treats as removing the key, so
        // getUser() then returns null.
        setObject("PREFS_USER", user)
    }

    fun getUser(): UserPreferences? {
        return getObject("PREFS_USER", UserPreferences::class.java)
    }

    /**
     * Any JSON stored under PREFS_USER counts as logged in; each call parses it again.
     */
    fun isLogged(): Boolean {
        return getUser() != null
    }

    /**
     * Each comparison re-reads and re-parses the stored user and upper-cases accountType with the
     * default locale, so "painter" matches too. With no user stored, this method returns true,
     * while single-type checks such as isPainter return false.
     */
    fun isConsumerOrPainter(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "CONSUMER"
                || getUser()?.accountType?.uppercase(Locale.getDefault()) == "PAINTER" || !isLogged()
    }

    fun isEngineer(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "ENGINEER"
    }

    fun isCustomer(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "CONSUMER"
    }

    fun isPainter(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "PAINTER"
    }

    /**
     * Also true when nobody is logged in.
     */
    fun isPainterOrArch(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "ARCHITECT" ||
                getUser()?.accountType?.uppercase(Locale.getDefault()) == "PAINTER" || !isLogged()
    }

    fun isArch(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "ARCHITECT"
    }

    /**
     * Despite the name, ENGINEER also qualifies, and so does being logged out.
     */
    fun isDesOrArch(): Boolean{
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "ARCHITECT" ||
                getUser()?.accountType?.uppercase(Locale.getDefault()) == "DESIGNER" ||
                getUser()?.accountType?.uppercase(Locale.getDefault()) == "ENGINEER" || !isLogged()
    }

    fun isDesigner(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "DESIGNER"
    }

    /**
     * True for either CLERK or SHOPKEEPER; false when logged out.
     */
    fun isClecker(): Boolean {
        return getUser()?.accountType?.uppercase(Locale.getDefault()) == "CLERK" ||
                getUser()?.accountType?.uppercase(Locale.getDefault()) == "SHOPKEEPER"
    }

    /**
     * Returns -1 when no database version has been recorded yet.
     */
    fun currentDatabaseVerison() = mSharedPreferences.getInt(
        "PREF_CURRENT_DATABASE",
        -1
    )

    fun setCurrentDatabaseVersion(currentVersion: Int) = mSharedPreferences.edit().putInt(
        "PREF_CURRENT_DATABASE",
        currentVersion
    ).apply()

    fun hasReadSimulatorTutorial() = mSharedPreferences.getBoolean(
        "PREF_HAS_READ_SIMULATOR_TUTORIAL",
        false
    )

    fun setHasReadSimulatorTutorial(hasRead: Boolean) = mSharedPreferences.edit().putBoolean(
        "PREF_HAS_READ_SIMULATOR_TUTORIAL",
        hasRead
    ).apply()

    fun setShouldSync(sync: Boolean) {
        mSharedPreferences.edit().putBoolean("PREF_SHOULD_SYNC_DATABASE", sync).apply()
    }

    /**
     * Defaults to true, so a sync is requested until something stores false.
     */
    fun shouldSync(): Boolean {
        return mSharedPreferences.getBoolean("PREF_SHOULD_SYNC_DATABASE", true)
    }

    //-------------------------------------------------------------------
    // Generic
    //-------------------------------------------------------------------
    private fun <T> getObject(key: String, objectType: Type): T? {
        // A missing key yields null; otherwise Gson parses the JSON into the given Type, and the
        // caller's T decides the result type.
        val objectString = mSharedPreferences.getString(key, null)
        return if (objectString != null) {
            GsonProvider.instance.fromJson(objectString, objectType)
        } else {
            null
        }
    }

    private fun setObject(key: String, obj: Any?) {
        var objString: String? = null
        if (obj != null) {
            objString = GsonProvider.instance.toJson(obj)
        }
        mSharedPreferences.edit()
            .putString(key, objString)
            .apply()
    }

    /**
     * Holds -1 until a version is stored.
     */
    var versionRated: Int
        get() = mSharedPreferences.getInt("PREF_VERSION_RATED", -1)
        set(version) {
            mSharedPreferences.edit().putInt("PREF_VERSION_RATED", version).apply()
        }

    fun hasUpdatedApp(): Boolean {
        return mSharedPreferences.getBoolean("PREF_HAS_UPDATED_APP", false)
    }

    fun setHasUpdatedApp(hasUpdated: Boolean) {
        mSharedPreferences.edit().putBoolean("PREF_HAS_UPDATED_APP", hasUpdated).apply()
    }

    /**
     * Holds -1 until a version is stored.
     */
    var appVersion: Int
        get() = mSharedPreferences.getInt("PREF_APP_VERSION", -1)
        set(version) {
            mSharedPreferences.edit().putInt("PREF_APP_VERSION", version).apply()
        }

    fun dontAskUntilNextUpdate(): Boolean =
        mSharedPreferences.getBoolean("PREF_DONT_ASK_UNTIL_UPDATED", false)

    fun setDontAskUntilNextUpdate(dontAsk: Boolean) {
        mSharedPreferences.edit().putBoolean("PREF_DONT_ASK_UNTIL_UPDATED", dontAsk).apply()
    }

    fun ratedInThisVersion(): Boolean =
        mSharedPreferences.getBoolean("PREF_RATED_VERSION", false)

    fun setRatedInThisVersion(rated: Boolean) {
        mSharedPreferences.edit().putBoolean("PREF_RATED_VERSION", rated).apply()
    }


    /**
     * Keeps track of how many times the user has used the app.
     */
    fun getTimesAppUsed(): Int {
        // Starts at 0; callers must read, increment and write it back themselves.
        return mSharedPreferences.getInt("PREF_TIMES_USED", 0)
    }

    fun setTimesAppUsed(times: Int) {
        mSharedPreferences.edit().putInt("PREF_TIMES_USED", times).apply()
    }

    fun isNewUser(): Boolean {
        return mSharedPreferences.getBoolean("PREF_IS_NEW_USER", false)
    }

    fun setIsNewUser(isNew: Boolean) {
        mSharedPreferences.edit().putBoolean("PREF_IS_NEW_USER", isNew).apply()
    }

    fun getNumberOfActions(): Int {
        // Starts at 0; like the usage counter, it is only changed by an explicit set.
        return mSharedPreferences.getInt("PREF_NUMBER_ACTIONS", 0)
    }

    fun setNumberOfActions(actions: Int) {
        mSharedPreferences.edit().putInt("PREF_NUMBER_ACTIONS", actions).apply()
    }

    fun getLastSkip(): Long {
        // Returns -1 when no skip has been stored.
        return mSharedPreferences.getLong("PREF_LAST_SKIP", -1)
    }

    fun setLastSkip(lastSkip: Long) {
        mSharedPreferences.edit().putLong("PREF_LAST_SKIP", lastSkip).apply()
    }
}
