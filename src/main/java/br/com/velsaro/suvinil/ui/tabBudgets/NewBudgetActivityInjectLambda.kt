/*
 * Looks up a PreferencesHelper in the Koin container reached through the given component
 * callbacks, passing along the optional qualifier and parameter supplier. Each invoke repeats the
 * lookup, and Koin's definition decides whether the instance is shared.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import android.content.ComponentCallbacks

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class NewBudgetActivityInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<DefinitionParameters>?
) : Lambda<PreferencesHelper>(0), Function0<PreferencesHelper> {
    override fun invoke(): PreferencesHelper {
        return callbacks.getKoin().get(PreferencesHelper::class, qualifier, parameters)
    }
}
