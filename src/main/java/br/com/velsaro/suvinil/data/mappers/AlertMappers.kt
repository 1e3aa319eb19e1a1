/*
 * Maps alert data from remote responses to presentation AlertModel values in three nested steps:
 * the wrapper overload passes its list to the list overload, which maps each alert through the
 * single-alert overload, and meta is carried over unchanged.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.AlertModel
import br.com.velsaro.suvinil.data_remote.response.AlertApi
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

object AlertMappers {

    fun toPresentationAlertModel(response: DataResponseList<AlertApi>): DataResponseList<AlertModel>{
        return  DataResponseList(
            toPresentationAlertModel(response.list),
            response.meta
        )
    }

    fun toPresentationAlertModel(alerts: List<AlertApi>?) : List<AlertModel> {
        // A null list yields an empty ArrayList rather than null, so the wrapper overload always
        // returns a non-null list.
        return alerts?.map { toPresentationAlertModel(it) }?.toMutableList() ?: arrayListOf()
    }

    fun toPresentationAlertModel(alert: AlertApi) : AlertModel {
        return AlertModel(
            id = alert.id,
            description = alert.description,
            createdAt = alert.createdAt,
            active = alert.active
        )
    }

}
