/*
 * Declares the palette data contract as suspend calls, so each must be invoked from a coroutine.
 * The calls cover listing, searching and filtering palettes, favoriting, creating, editing,
 * publishing and deleting them, and reading local and pending-sync favorites. Every method except
 * getFirstPaletteFavoritePendingSync returns its result inside ResultRequest. Lists come in
 * DataResponseList; single items come in DataResponse or as bare PalletModel.
 */
package br.com.velsaro.suvinil.data.repository.palettes

import br.com.velsaro.suvinil.data.models.presentation.AuthorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.TendencyPalletModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.CreatePaletteRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface PalettesRepository {
    suspend fun getPalettesMost(): ResultRequest<DataResponseList<PalletModel>>
    suspend fun getTendencyCombinations(combinationIdList: List<Int>): ResultRequest<DataResponseList<TendencyPalletModel>>
    /**
     * Paged overload; a parameterless getPalettes is declared further down and takes no page.
     */
    suspend fun getPalettes(page: Int): ResultRequest<DataResponseList<PalletModel>>
    suspend fun getCombinationsFilter(
        seacth: String,
        page: Int
    ): ResultRequest<DataResponseList<PalletModel>>

    suspend fun getCombinationsAuthors(
        search: String,
        page: Int
    ): ResultRequest<DataResponseList<AuthorModel>>

    /**
     * maxPerPage comes first and defaults to 20 while family has no default, so a caller that
     * passes only family must name that argument.
     */
    suspend fun getUserPalettes(
        maxPerPage: Int = 20,
        family: List<Int>
    ): ResultRequest<DataResponseList<PalletModel>>


    suspend fun getPalettes(): ResultRequest<DataResponseList<PalletModel>>
    suspend fun loadPalette(id: Int): ResultRequest<PalletModel>
    /**
     * Overload by id that yields only Unit; the PalletModel overload below returns the palette
     * model instead.
     */
    suspend fun favoritePalette(id: Int): ResultRequest<Unit>
    suspend fun favoritePalette(palletModel: PalletModel): ResultRequest<PalletModel>
    suspend fun isFavoritePalette(id: Int): ResultRequest<Boolean>
    suspend fun removePalette(id: Int): ResultRequest<Unit>
    suspend fun createPalette(obj: CreatePaletteRequest): ResultRequest<DataResponse<PalletModel>>
    suspend fun editPalette(
        id: Int,
        obj: CreatePaletteRequest
    ): ResultRequest<DataResponse<PalletModel>>

    suspend fun publishPalette(id: Int): ResultRequest<Unit>
    /**
     * Returns a bare DataResponse rather than ResultRequest, so an implementation cannot report
     * failure here through a ResultRequest.
     */
    suspend fun getFirstPaletteFavoritePendingSync(): DataResponse<PalletModel>
    suspend fun addAllNonSyncPaletes(palettes: List<PalletModel>): ResultRequest<Unit>
    suspend fun getLocalFavoritePalettes(): ResultRequest<DataResponseList<PalletModel>>
    suspend fun getFavoritePalettes(): ResultRequest<DataResponseList<PalletModel>>
    /**
     * page is nullable here, unlike the Int page of the other paged calls in this interface.
     */
    suspend fun getPalettesFilterCustomer(
        isFromArchitects: Boolean,
        isSuvinilRecommended: Boolean,
        family: List<Int>,
        page: Int?,
    ): ResultRequest<DataResponseList<PalletModel>>

    suspend fun getCurrentUserPalettes(): ResultRequest<DataResponseList<PalletModel>>
    suspend fun getNewPaletsCreatedByUser(): ResultRequest<DataResponseList<PalletModel>>
    suspend fun getPalettesUser(
        idAuthor: Int,
        page: Int
    ): ResultRequest<DataResponseList<PalletModel>>

    suspend fun getPalettesWithColor(
        colorId: Int,
        page: Int
    ): ResultRequest<DataResponseList<PalletModel>>

    suspend fun deletePalette(id: Int): ResultRequest<Unit>

    /**
     * Overload with nullable color, explicit per_page and a family filter; the three-argument
     * overload below requires a color and takes no page size or family.
     */
    suspend fun getPalettesCombinations(
        type: String,
        color: Int?,
        page: Int,
        per_page: Int,
        family: List<Int>
    ): ResultRequest<DataResponseList<PalletModel>>
    suspend fun getPalettesCombinations(
        type: String,
        color: Int, page: Int
    ): ResultRequest<DataResponseList<PalletModel>>

}
