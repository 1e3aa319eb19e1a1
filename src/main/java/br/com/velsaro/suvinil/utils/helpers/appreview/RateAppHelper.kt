package br.com.velsaro.suvinil.utils.helpers.appreview

interface RateAppHelper {
    companion object {
        const val MIN_NUMBER_OF_ACTIONS = 2
        const val MIN_NUMBER_OF_USAGES = 3
        /**
         * 7 days × 24 h × 3600 s = 604800; callers compare it against elapsed seconds, not
         * milliseconds.
         */
        const val ONE_WEEK_IN_SECONDS = 604800
        const val DELAY_RATE = 8000L
    }

    /**
     * Registers a user action and checks whether the user should be asked to rate the app
     */
    fun registerAction()

    /**
     * Updates the stored app version and user type and increments the app usage count
     */
    fun incrementAppUsage()

    /**
     * Evaluates the rating rules without registering a new action.
     */
    fun checkMustRateApp()
}
