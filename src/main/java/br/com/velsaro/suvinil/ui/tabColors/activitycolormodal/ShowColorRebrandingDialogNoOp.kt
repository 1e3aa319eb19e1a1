/*
 * Stateless singleton function object; invoking it does nothing and returns Unit.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

internal object ShowColorRebrandingDialogNoOp : (() -> Unit) {
    override fun invoke() { }
}
