/*
 * Ascending comparison on item?.position, where a missing item or position counts as smaller.
 * Elements that are not BudgetValidModel throw when cast.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel

import java.util.Comparator

import kotlin.comparisons.compareValues

class NewBudgetActivityOnResumeComparator4<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as BudgetValidModel).item?.position,
        (b as BudgetValidModel).item?.position
    )
}
