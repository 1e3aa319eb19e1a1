/*
 * Maps color trend records between the local ColorTrendsLocal entity and the presentation
 * ColorTrendsModel. Both toColorTrendsLocal overloads copy the same five fields, and Kotlin
 * chooses between them by argument type. Local lists are wrapped in DataResponseList with null
 * meta.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.ColorTrendsModel
import br.com.velsaro.suvinil.data_local.database.entities.ColorTrendsLocal
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

object ColorTrendsMappers {

    fun toPresentationModel(
        trends: List<ColorTrendsLocal>
    ) : DataResponseList<ColorTrendsModel> = DataResponseList(list = toMutableListModel(trends), meta = null)

    private fun toMutableListModel(
        trends: List<ColorTrendsLocal>
    ) : List<ColorTrendsModel> = trends.map { toColorTrendsLocal(it) }.toMutableList()

    fun toArrayListColorTrendsModel(
        models: List<ColorTrendsModel>?
    ) : ArrayList<ColorTrendsModel> {
        val list = arrayListOf<ColorTrendsModel>()
        // A null input gives an empty ArrayList rather than null.
        models?.forEach { list.add(it) }
        return list
    }

    fun toColorTrendsLocal(
        model: ColorTrendsModel
    ) : ColorTrendsLocal {
        return ColorTrendsLocal(id = model.id, color_id = model.color_id, trend_id = model.trend_id, position = model.position, main = model.main)
    }

    // Despite its name, this overload maps a local entity to the presentation model
    fun toColorTrendsLocal(
        model: ColorTrendsLocal
    ) : ColorTrendsModel {
        return ColorTrendsModel(id = model.id, color_id = model.color_id, trend_id = model.trend_id, position = model.position, main = model.main)
    }

}
