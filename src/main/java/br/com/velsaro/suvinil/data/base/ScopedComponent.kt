/*
 * Gives each instance a private IO scope whose SupervisorJob keeps one failed child from
 * cancelling others.
 */
package br.com.velsaro.suvinil.data.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class ScopedComponent {
    private val ioScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob()
    )

    fun scope() = ioScope
}
