/*
 * Converts trend records between the local database entity and the presentation model in both
 * directions, and wraps a converted list in a DataResponseList. Both directions copy the same nine
 * fields by position, so the two constructors must keep the same parameter order.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.TrendModel
import br.com.velsaro.suvinil.data_local.database.entities.TrendLocal
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

object TrendsMappers {

    fun toPresentationModel(trends: List<TrendLocal>): DataResponseList<TrendModel> {
        // Meta is always null here, and the list keeps the order of the input.
        return DataResponseList(trends.toMutableListModel(), null)
    }

    private fun List<TrendLocal>.toMutableListModel(): MutableList<TrendModel> {
        val model: MutableList<TrendModel> = mutableListOf()
        forEach {
            model.add(it.toTrendModel())
        }
        return model
    }

    /**
     * Builds a new ArrayList with the same elements in the same order; the TrendModel objects
     * themselves are shared, not copied.
     */
    fun List<TrendModel>.toArrayListTrendModel(): ArrayList<TrendModel> {
        val arrayListTrend = arrayListOf<TrendModel>()
        forEach {
            arrayListTrend.add(it)
        }
        return arrayListTrend
    }

    fun toTrendLocal(trend: TrendModel): TrendLocal = with(trend) {
        TrendLocal(
            id,
            name,
            text,
            carousel_text,
            image_trend,
            background_trend,
            image_inspiration,
            background_inspiration,
            position
        )
    }

    private fun TrendLocal.toTrendModel(): TrendModel {
        return TrendModel(
            id,
            name,
            text,
            carousel_text,
            image_trend,
            background_trend,
            image_inspiration,
            background_inspiration,
            position
        )
    }

}
