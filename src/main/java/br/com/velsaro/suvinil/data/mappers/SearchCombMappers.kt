/*
 * Copies a SearchCombModel list into a new mutable ArrayList, leaving the source list unchanged.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.SearchCombModel

object SearchCombMappers {
    fun List<SearchCombModel>.toArrayList(): ArrayList<SearchCombModel> {
        val arrayList = ArrayList<SearchCombModel>()
        arrayList.addAll(this)
        return arrayList
    }
}
