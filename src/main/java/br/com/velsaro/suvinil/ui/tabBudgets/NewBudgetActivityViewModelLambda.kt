/*
 * Gets the NewBudgetsViewModel for the given ViewModelStoreOwner through Koin, passing along the
 * optional qualifier and parameter supplier. The instance is kept in the owner's ViewModelStore,
 * so it lasts as long as that owner and is reused across calls.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import androidx.lifecycle.ViewModelStoreOwner

import br.com.velsaro.suvinil.presentation.budgets.NewBudgetsViewModel

import kotlin.jvm.internal.Lambda

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class NewBudgetActivityViewModelLambda(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: Function0<DefinitionParameters>?
) : Lambda<NewBudgetsViewModel>(0), Function0<NewBudgetsViewModel> {
    override fun invoke(): NewBudgetsViewModel {
        return owner.getViewModel(clazz = NewBudgetsViewModel::class, qualifier = qualifier, parameters = parameters)
    }
}
