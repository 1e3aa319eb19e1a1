/*
 * Copies palette combination lists into new ArrayList instances and keeps the element order.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.PaletteCombinationModel

object PaletteCombinationMappers {
    fun List<PaletteCombinationModel>.toArrayList() : ArrayList<PaletteCombinationModel>{
        return ArrayList<PaletteCombinationModel>().apply {
            addAll(this@toArrayList)
        }
    }
}
