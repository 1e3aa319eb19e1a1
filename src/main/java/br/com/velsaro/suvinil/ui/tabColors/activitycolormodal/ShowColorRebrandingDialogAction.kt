/*
 * Wraps a lambda as its own function object; invoking it runs that lambda.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

internal class ShowColorRebrandingDialogAction(private val action: () -> Unit) : (() -> Unit) {
    override fun invoke() {
        action.invoke()
    }
}
