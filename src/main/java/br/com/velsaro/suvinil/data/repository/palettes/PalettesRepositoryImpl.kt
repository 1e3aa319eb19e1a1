/*
 * Serves palette data by combining a remote palettes web service, a local palette store and the
 * user preferences. Most methods make one service or local call inside dataWrapper, map the
 * response to PalletModel entries and return the ResultRequest unchanged. Create, edit, publish
 * and delete change the local store only after the remote call returns Success. The user role read
 * from preferences picks the source: isArch chooses between the user's palettes and the most used
 * ones, and isPainter makes getUserPalettes read only local favorites. Favoriting writes a local
 * record even when the remote call fails, flagging it for sync.
 */
package br.com.velsaro.suvinil.data.repository.palettes

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.base.dataWrapperEmptyBody
import br.com.velsaro.suvinil.data.mappers.PalettesMappers.convertToPaletteLocal
import br.com.velsaro.suvinil.data.mappers.PalettesMappers.convertToPaletteModel
import br.com.velsaro.suvinil.data.mappers.PalettesMappers.toDataResponse
import br.com.velsaro.suvinil.data.mappers.PalettesMappers.toPresentationAuthorModel
import br.com.velsaro.suvinil.data.mappers.PalettesMappers.toPresentationModel
import br.com.velsaro.suvinil.data.mappers.PalettesMappers.toPresentationPalletModel
import br.com.velsaro.suvinil.data.mappers.TendencyMappers
import br.com.velsaro.suvinil.data.models.presentation.AuthorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.TendencyPalletModel
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.CreatePaletteRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.webservices.PalettesService

/**
 * Holds no state of its own, so every result comes straight from the service, the local data
 * source or the preferences passed in here.
 */
class PalettesRepositoryImpl(
    private val webService: PalettesService,
    private val palettesLocalDataSource: PalettesLocalDataSource,
    private val userPreferencesDataSource: UserPreferencesDataSource
) : PalettesRepository {
    override suspend fun getPalettesWithColor(
        colorId: Int,
        page: Int
    ): ResultRequest<DataResponseList<PalletModel>> {
        // The mapping runs inside the wrapper block, so a Success already carries converted
        // PalletModel entries.
        return dataWrapper {
            webService.getPalettesWithColor(colorId, page).toPresentationPalletModel()
        }
    }

    override suspend fun getPalettesCombinations(
        type: String,
        color: Int,
        page: Int
    ): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            webService.getPalettesCombinations(type, color, page).toPresentationPalletModel()
        }
    }

    override suspend fun getPalettesCombinations(
        type: String,
        color: Int?,
        page: Int,
        per_page: Int,
        family: List<Int>
    ): ResultRequest<DataResponseList<PalletModel>> {
        // Arguments are passed by name, so the nullable color and the per_page and family filters
        // cannot be swapped by position.
        return dataWrapper {
            webService.getPalettesCombinations(
                type = type,
                color = color,
                page = page,
                per_page = per_page,
                family = family
            ).toPresentationPalletModel()
        }
    }

    override suspend fun getCombinationsFilter(
        seacth: String,
        page: Int
    ): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            webService.getCombinationsFilter(seacth, page).toPresentationPalletModel()
        }
    }

    override suspend fun getPalettes(page: Int): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            webService.getPalettes(page).toPresentationPalletModel()
        }
    }

    override suspend fun getPalettes(): ResultRequest<DataResponseList<PalletModel>> {
        // Architects get their own palettes with no family filter and the default maxPerPage, and
        // everyone else gets the most used palettes.
        return if (userPreferencesDataSource.isArch()) {
            getUserPalettes(family = emptyList())
        } else {
            getPalettesMost()
        }
    }

    override suspend fun getPalettesMost(): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            webService.getPalettesMost().toPresentationPalletModel()
        }
    }

    override suspend fun getPalettesUser(
        idAuthor: Int,
        page: Int
    ): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            webService.getPalettesUser(idAuthor, page).toPresentationPalletModel()
        }
    }

    override suspend fun getPalettesFilterCustomer(
        isFromArchitects: Boolean,
        isSuvinilRecommended: Boolean,
        family: List<Int>,
        page: Int?
    ): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            // user is "suvinil" only when isSuvinilRecommended is true, otherwise null.
            val user = if (isSuvinilRecommended) "suvinil" else null
            if (user == "suvinil") {
                // The Suvinil-only endpoint receives family but not page, while the customer
                // filter below receives the null user, family and page.
                webService.getPalettesSuvinilOnly(user, family).toPresentationPalletModel()
            } else {
                webService.getPalettesFilterCustomer(
                    user = user,
                    family = family,
                    page = page
                ).toPresentationPalletModel()
            }
        }
    }

    override suspend fun getCombinationsAuthors(
        search: String,
        page: Int
    ): ResultRequest<DataResponseList<AuthorModel>> {
        return dataWrapper {
            webService.getCombinationsAuthors(search, page).toPresentationAuthorModel()
        }
    }

    override suspend fun getUserPalettes(
        maxPerPage: Int,
        family: List<Int>
    ): ResultRequest<DataResponseList<PalletModel>> {
        // Painters get only locally stored favorites, with null meta and no network call.
        return if (userPreferencesDataSource.isPainter()) {
            dataWrapper {
                val paletesLocal = palettesLocalDataSource.getFavoritePalettes()
                DataResponseList(paletesLocal.convertToPaletteModel(), null)
            }
        } else {
            val paletesWeb = dataWrapper {
                webService.getUserPalettes(
                    maxPerPage = maxPerPage,
                    family = family
                ).toPresentationPalletModel()
            }
            // If the user's palettes did not succeed, that result is returned as is and favorites
            // are never requested.
            if (paletesWeb !is ResultRequest.Success) return paletesWeb

            // Favorites are cached locally and appended to the user's palettes
            val favoritesWeb = dataWrapper {
                webService.favoritePalettes().toPresentationPalletModel()
            }
            // A failed favorites request does not fail the whole call, so the user's palettes come
            // back without favorites and the favorites error is hidden.
            if (favoritesWeb !is ResultRequest.Success) return paletesWeb

            favoritesWeb.data.list.forEach {
                // The flag is set before conversion so that the stored local copy is marked as a
                // favorite. For example, 3 own palettes and 2 favorites give a list of 5, and both
                // favorites are stored locally.
                it.isFavorite = true
                palettesLocalDataSource.insertPaletteFavorite(it.convertToPaletteLocal())
            }
            // Favorites are appended after the user's palettes in the same response, with no
            // de-duplication, so a palette in both responses appears twice.
            paletesWeb.data.list += favoritesWeb.data.list

            paletesWeb
        }
    }

    override suspend fun getFavoritePalettes(): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            webService.favoritePalettes().toPresentationPalletModel()
        }
    }

    override suspend fun getNewPaletsCreatedByUser(): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            // With no stored user the local store is not read and an empty list is returned.
            val userId = userPreferencesDataSource.getUser()?.id ?: return@dataWrapper DataResponseList()
            val palettes = palettesLocalDataSource.getNewPaletsCreatedByUser().toPresentationModel()
            // Keeps only palettes whose author id matches the current user, but the meta from the
            // unfiltered result is kept, so its counts may include palettes removed here.
            val filter = palettes.list.filter { it.author.id == userId }
            DataResponseList(filter.toMutableList(), palettes.meta)
        }
    }

    override suspend fun getLocalFavoritePalettes(): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            DataResponseList(
                palettesLocalDataSource.getFavoritePalettes().convertToPaletteModel(),
                null
            )
        }
    }

    override suspend fun getTendencyCombinations(combinationIdList: List<Int>): ResultRequest<DataResponseList<TendencyPalletModel>> {
        return dataWrapper {
            // Tendency responses are converted by the TendencyMappers object rather than by an
            // extension function.
            TendencyMappers.toPresentationTendencyPalletModel(
                webService.getTendencyCombinations(combinationIdList)
            )
        }
    }

    override suspend fun favoritePalette(palletModel: PalletModel): ResultRequest<PalletModel> {
        // The palette's favorited.user flag chooses the action: true favorites it and false
        // removes it, each also updating the local store.
        return if (palletModel.favorited.user) {
            doFavoritePalette(palletModel)
        } else {
            doRemoveFavoritePalette(palletModel)
        }
    }

    /**
     * Unlike the PalletModel overload, this only calls the service and leaves the local store
     * alone.
     */
    override suspend fun favoritePalette(id: Int): ResultRequest<Unit> {
        return dataWrapper {
            webService.favoritePalette(id)
        }
    }

    override suspend fun removePalette(id: Int): ResultRequest<Unit> {
        return dataWrapper {
            webService.removePalette(id)
        }
    }

    override suspend fun createPalette(obj: CreatePaletteRequest): ResultRequest<DataResponse<PalletModel>> {
        val result = dataWrapper {
            webService.createPalette(obj).toPresentationPalletModel()
        }
        if (result is ResultRequest.Success) {
            // The local write happens only on Success with non-null data, through the same
            // insertPaletteFavorite call that stores favorites.
            result.data.data?.let {
                palettesLocalDataSource.insertPaletteFavorite(it.convertToPaletteLocal())
            }
        }
        return result
    }

    override suspend fun editPalette(
        id: Int,
        obj: CreatePaletteRequest
    ): ResultRequest<DataResponse<PalletModel>> {
        val result = dataWrapper {
            webService.editPalette(
                id = id,
                request = obj
            ).toPresentationPalletModel()
        }
        if (result is ResultRequest.Success) {
            result.data.data?.let {
                palettesLocalDataSource.insertPaletteFavorite(it.convertToPaletteLocal())
            }
        }
        return result
    }

    override suspend fun publishPalette(id: Int): ResultRequest<Unit> {
        // The empty-body wrapper is used because the publish response carries no body to map.
        val result = dataWrapperEmptyBody {
            webService.publishPalette(id)
        }
        if (result is ResultRequest.Success) {
            val palete = palettesLocalDataSource.getPalette(id)
            // A local palette with a null id is treated as not stored locally, so nothing is
            // written for it.
            if (palete.id != null) {
                palete.published = true
                palettesLocalDataSource.insertPaletteFavorite(palete)
            }
        }
        return result
    }

    override suspend fun deletePalette(id: Int): ResultRequest<Unit> {
        val result = dataWrapperEmptyBody {
            webService.deletePalette(id)
        }
        if (result is ResultRequest.Success) {
            //localdata
            val palete = palettesLocalDataSource.getPalette(id)
            if (palete.id != null) {
                // The local copy is deleted only after the server confirms the delete, and only if
                // one exists.
                palettesLocalDataSource.deletePaletteFavorite(palete)
            }
        }
        return result
    }

    override suspend fun loadPalette(id: Int): ResultRequest<PalletModel> {
        return dataWrapper {
            palettesLocalDataSource.getPalette(id).convertToPaletteModel()
        }
    }

    override suspend fun isFavoritePalette(id: Int): ResultRequest<Boolean> {
        return dataWrapper {
            palettesLocalDataSource.isFavoritePalette(id)
        }
    }

    override suspend fun addAllNonSyncPaletes(palettes: List<PalletModel>): ResultRequest<Unit> {
        return dataWrapper {
            palettes.forEach { palletModel ->
                if (!palettesLocalDataSource.isFavoritePalette(palletModel.id)) {
                    val paletteLocal = palletModel.convertToPaletteLocal()
                    paletteLocal.sync = true
                    palettesLocalDataSource.insertPaletteFavorite(paletteLocal)
                }
            }
        }
    }

    override suspend fun getFirstPaletteFavoritePendingSync(): DataResponse<PalletModel> {
        // This is not wrapped in ResultRequest, and the !! throws a NullPointerException when no
        // palette is pending sync.
        return palettesLocalDataSource.getFirstPaletteFavoritePendingSync()
            ?.toDataResponse()!!
    }

    override suspend fun getCurrentUserPalettes(): ResultRequest<DataResponseList<PalletModel>> {
        return dataWrapper {
            // The user id only decides whether the call is made and is not sent to the service,
            // and with no stored user an empty list is returned.
            userPreferencesDataSource.getUser()?.id?.let {
                webService.getUserPalettes(
                    family = emptyList()
                ).toPresentationPalletModel()
            } ?: DataResponseList()
        }
    }

    private suspend fun doFavoritePalette(palette: PalletModel): ResultRequest<PalletModel> {
        val result = dataWrapper {
            webService.favoritePalette(palette.id)
        }
        // Both Error and Cancelation go to the error path, which still returns Success.
        return when (result) {
            is ResultRequest.Success -> onSuccessFavoritePalette(palette)
            else -> onErrorFavoritePalette(palette)
        }
    }

    private suspend fun onSuccessFavoritePalette(palette: PalletModel): ResultRequest<PalletModel> {
        palette.isFavorite = true
        palettesLocalDataSource.insertPaletteFavorite(
            palette.convertToPaletteLocal()
        )
        return ResultRequest.Success(palette)
    }

    private suspend fun onErrorFavoritePalette(palette: PalletModel): ResultRequest<PalletModel> {
        // The palette is stored locally with shouldSync set, so the caller sees Success and a
        // local favorite exists even though the server was not updated.
        palette.isFavorite = true
        palette.shouldSync = true
        palettesLocalDataSource.insertPaletteFavorite(
            palette.convertToPaletteLocal()
        )
        return ResultRequest.Success(palette)
    }

    private suspend fun doRemoveFavoritePalette(palette: PalletModel): ResultRequest<PalletModel> {
        val result = dataWrapper {
            webService.removePalette(palette.id)
        }
        // Removal failures are not masked: Error is rewrapped with its throwable, Cancelation is
        // returned as is, and the local copy stays.
        return when (result) {
            is ResultRequest.Success -> onSuccessRemoveProduct(palette)
            is ResultRequest.Error -> ResultRequest.Error(result.throwable)
            is ResultRequest.Cancelation -> result
        }
    }

    private suspend fun onSuccessRemoveProduct(palette: PalletModel): ResultRequest<PalletModel> {
        // The flag is cleared before conversion, and the converted local object is what
        // deletePaletteFavorite receives.
        palette.isFavorite = false
        palettesLocalDataSource.deletePaletteFavorite(
            palette.convertToPaletteLocal()
        )
        return ResultRequest.Success(palette)
    }
}
