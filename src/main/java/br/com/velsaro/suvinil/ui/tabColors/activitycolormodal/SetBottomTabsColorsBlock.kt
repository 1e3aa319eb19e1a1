/*
 * Applies bottom tab colors to the given activity on the main dispatcher; run suspends until that
 * finishes.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetBottomTabsColorsBlock(private val activity: ColorModalActivity) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            applyBottomTabsColors(activity)
        }
    }
}
