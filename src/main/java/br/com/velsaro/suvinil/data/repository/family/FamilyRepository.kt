/*
 * Declares suspending lookups for color families, the hues in a family, and the colors either of
 * one hue within a family or of a whole family, each result wrapped in ResultRequest.
 */
package br.com.velsaro.suvinil.data.repository.family

import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface FamilyRepository {
    /**
     * Families come back as a plain List, while the other lookups return a DataResponseList.
     */
    suspend fun getColorFamilies(): ResultRequest<List<FamilyModel>>
    suspend fun getColorHues(familyId: Int): ResultRequest<DataResponseList<ColorHueModel>>
    /**
     * Takes the hue id first and the family id second, so callers must not swap the two Int
     * arguments.
     */
    suspend fun getHueColorsByFamily(colorHueId: Int,familyId: Int): ResultRequest<DataResponseList<ColorModel>>
    suspend fun getAllColorsFamily(familyId: Int): ResultRequest<DataResponseList<ColorModel>>
}
