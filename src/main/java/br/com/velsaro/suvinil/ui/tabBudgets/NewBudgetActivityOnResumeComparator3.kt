/*
 * Orders by the position of each BudgetValidModel's item in ascending order, with nulls first.
 * Both arguments must really be BudgetValidModel.
 */
package br.com.velsaro.suvinil.ui.tabBudgets

import br.com.velsaro.suvinil.data.models.presentation.BudgetValidModel

import java.util.Comparator

import kotlin.comparisons.compareValues

class NewBudgetActivityOnResumeComparator3<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as BudgetValidModel).item?.position,
        (b as BudgetValidModel).item?.position
    )
}
