/*
 * Declares color queries and favorite handling: all colors, one by id or by family, search,
 * favorites with a separate Local variant, a favorite history, and pushing colors not yet synced.
 * Most calls wrap their outcome in ResultRequest. getFirstColorFavoritePendingSync instead returns
 * a bare DataResponse, so there is no ResultRequest for callers to check.
 */
package br.com.velsaro.suvinil.data.repository.colors

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface ColorRepository {
    suspend fun getFirstColorFavoritePendingSync(): DataResponse<ColorModel>
    suspend fun addAllNonSyncColors(colors: List<ColorModel>): ResultRequest<Unit>
    suspend fun getAllColors(): ResultRequest<DataResponseList<ColorModel>>
    suspend fun getColor(id: Int): ResultRequest<DataResponse<ColorModel>>
    suspend fun getColorByFamilyId(familyId: Int): ResultRequest<DataResponseList<ColorModel>>
    suspend fun getFavouriteColors(): ResultRequest<DataResponseList<ColorModel>>
    suspend fun removeColor(id: Int): ResultRequest<Unit>
    suspend fun insertColorHistory(colorId: Int): ResultRequest<Unit>
    suspend fun getFavotireColorHistory(): ResultRequest<DataResponseList<ColorModel>>
    suspend fun getFavouriteColorsLocal(): ResultRequest<DataResponseList<ColorModel>>
    suspend fun getLocalColorById(id: Int): ResultRequest<DataResponse<ColorModel>>
    /**
     * These two setters differ in spelling and parameter: this one takes a whole ColorModel, and
     * setFavouriteColor below takes an id.
     */
    suspend fun setFavoriteColor(color: ColorModel): ResultRequest<Unit>
    suspend fun isFavoriteColor(id: Int): ResultRequest<Boolean>
    suspend fun setFavouriteColor(id: Int): ResultRequest<Unit>
    /**
     * searchColors and getTredColors return a plain List rather than a DataResponseList.
     */
    suspend fun searchColors(query: String): ResultRequest<List<ColorModel>>
    suspend fun getTredColors(): ResultRequest<List<ColorModel>>
}
