/*
 * A callback that takes Unit and does nothing.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

internal object ColorModalActivityObserveFavoritePalette1 : Function1<Unit, Unit> {
  public override operator fun invoke(it: Unit): Unit {}
}
