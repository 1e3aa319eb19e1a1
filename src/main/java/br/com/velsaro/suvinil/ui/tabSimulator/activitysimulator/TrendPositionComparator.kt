/*
 * Orders TrendGroupModel items by trend position ascending; any other element type throws
 * ClassCastException.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import br.com.velsaro.suvinil.data.models.presentation.TrendGroupModel

import kotlin.comparisons.compareValues

class TrendPositionComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as TrendGroupModel).trend.position, (o2 as TrendGroupModel).trend.position)
}
