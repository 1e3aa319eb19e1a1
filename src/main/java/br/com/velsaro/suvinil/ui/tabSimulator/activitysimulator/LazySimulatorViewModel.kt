/*
 * Obtains the SimulatorViewModel for a ViewModelStoreOwner through Koin, as a zero-argument
 * function that can serve as an initializer.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import androidx.lifecycle.ViewModelStoreOwner

import br.com.velsaro.suvinil.presentation.simulator.SimulatorViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LazySimulatorViewModel(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<SimulatorViewModel> {
    /**
     * Koin keeps the model in the owner's ViewModelStore, so repeated calls for the same owner
     * reuse the stored instance.
     */
    override operator fun invoke(): SimulatorViewModel =
        owner.getViewModel(clazz = SimulatorViewModel::class, qualifier = qualifier, parameters = parameters)
}
