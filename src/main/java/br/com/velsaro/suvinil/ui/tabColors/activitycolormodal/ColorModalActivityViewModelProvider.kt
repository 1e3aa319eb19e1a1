/*
 * Obtains a ColorModalViewModel through Koin's getViewModel on the given ViewModelStoreOwner,
 * passing the qualifier and parameter factory through. The ViewModel is kept in the owner's store,
 * so repeated invoke calls on the same owner normally return that stored instance rather than
 * building a new one.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolormodal

import androidx.lifecycle.ViewModelStoreOwner
import br.com.velsaro.suvinil.presentation.color.ColorModalViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public final class ColorModalActivityViewModelProvider(owner: ViewModelStoreOwner, qualifier: Qualifier?, parameters: (() -> DefinitionParameters)?) : Function0<ColorModalViewModel> {
  private final val owner: ViewModelStoreOwner = owner

  private final val qualifier: Qualifier? = qualifier

  private final val parameters: (() -> DefinitionParameters)? = parameters

  public override operator fun invoke(): ColorModalViewModel =
    owner.getViewModel(clazz = ColorModalViewModel::class, qualifier = qualifier, parameters = parameters)
}
