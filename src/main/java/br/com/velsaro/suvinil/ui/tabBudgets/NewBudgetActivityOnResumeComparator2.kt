/*
 * Compares two BudgetValidModel entries by item?.position. Null positions sort before non-null
 * ones, and the cast fails for elements of any other type.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel

import java.util.Comparator

import kotlin.comparisons.compareValues

class NewBudgetActivityOnResumeComparator2<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as BudgetValidModel).item?.position,
        (b as BudgetValidModel).item?.position
    )
}
