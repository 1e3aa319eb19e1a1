/*
 * Supplies a ColorLocalDataSource on demand by resolving it from the Koin container reached
 * through the given component callbacks. It passes the optional qualifier and parameter factory
 * through unchanged. Each invoke does a fresh lookup, and whether that returns a shared instance
 * depends on how the Koin definition is declared.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

import android.content.ComponentCallbacks
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public final class ColorModalActivityInjectColorLocalDataSource(callbacks: ComponentCallbacks, qualifier: Qualifier?, parameters: (() -> DefinitionParameters)?) : Function0<ColorLocalDataSource> {
  private final val callbacks: ComponentCallbacks = callbacks

  private final val qualifier: Qualifier? = qualifier

  private final val parameters: (() -> DefinitionParameters)? = parameters

  public override operator fun invoke(): ColorLocalDataSource =
    callbacks.getKoin().get<ColorLocalDataSource>(qualifier, parameters)
}
