/*
 * Supplies a PreferencesHelper on demand by resolving it from the Koin container reachable through
 * the given component.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import android.content.ComponentCallbacks

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectPreferencesHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PreferencesHelper> {
    /**
     * Each call resolves again with the stored qualifier and parameters; null for either means the
     * unqualified definition with no parameters.
     */
    override operator fun invoke(): PreferencesHelper =
        callbacks.getKoin().get(PreferencesHelper::class, qualifier, parameters)
}
