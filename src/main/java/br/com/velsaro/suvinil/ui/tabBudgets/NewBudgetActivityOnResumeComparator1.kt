/*
 * Sorts BudgetValidModel values by item position, using compareValues so that a null item or
 * position comes first. Any other element type throws ClassCastException.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel

import java.util.Comparator

import kotlin.comparisons.compareValues

class NewBudgetActivityOnResumeComparator1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as BudgetValidModel).item?.position,
        (b as BudgetValidModel).item?.position
    )
}
