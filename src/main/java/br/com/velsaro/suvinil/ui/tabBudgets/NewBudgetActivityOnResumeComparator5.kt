/*
 * Gives ascending order by BudgetValidModel item position through compareValues, so nulls lead.
 * Passing any other type raises ClassCastException.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel

import java.util.Comparator

import kotlin.comparisons.compareValues

class NewBudgetActivityOnResumeComparator5<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as BudgetValidModel).item?.position,
        (b as BudgetValidModel).item?.position
    )
}
