/*
 * A callback that takes an Int and does nothing with it.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

internal object ColorModalActivityInitViews3 : Function1<Int, Unit> {
  public override operator fun invoke(p1: Int): Unit {}
}
