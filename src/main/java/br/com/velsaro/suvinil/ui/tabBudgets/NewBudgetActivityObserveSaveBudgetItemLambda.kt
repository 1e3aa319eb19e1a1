/*
 * A single shared callback that takes a Unit and ignores it.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object NewBudgetActivityObserveSaveBudgetItemLambda : Lambda<Unit>(1), Function1<Unit, Unit> {
    override fun invoke(it: Unit) {}
}
