/*
 * Declares a contract for reading and writing four boolean color-related flags, each as a getter
 * paired with a setter for the same flag.
 */
package br.com.velsaro.suvinil.data_local.preferences.datasource.color

interface ColorPreferencesDataSource {
    fun reqColors(): Boolean
    fun setReqColors(v: Boolean)
    fun setGridFirstColorAccess(v: Boolean)
    fun isGridFirstColorAccess(): Boolean
    fun setGridFirstColorStepAccess(v: Boolean)
    fun isGridFirstColorStepAccess(): Boolean
    fun setShowedColorInfo(showed: Boolean)
    fun isShowedColorInfo(): Boolean
}
