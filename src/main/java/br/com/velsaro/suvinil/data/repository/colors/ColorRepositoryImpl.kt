/*
 * Serves color data to callers, mostly from the local database through ColorLocalDataSource, with
 * a few calls to ColorService for the remote side. Each result is built inside dataWrapper or
 * dataWrapperEmptyBody and returned as a ResultRequest; getFirstColorFavoritePendingSync is the
 * one method that returns its value directly. Favorite changes go first to the web service and
 * then to the local database. Search and the color-of-the-year list are ordered in memory after
 * loading.
 */
package br.com.velsaro.suvinil.data.repository.colors

import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.base.dataWrapperEmptyBody
import br.com.velsaro.suvinil.data.mappers.COLOR_OF_YEAR_FAMILY_ID
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.entities.ColorHistoryLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.webservices.ColorService
import java.text.Normalizer

class ColorRepositoryImpl(
    private val webService: ColorService,
    private val colorLocalDataSource: ColorLocalDataSource,
    private val userPreferencesDataSource: UserPreferencesDataSource,
) : ColorRepository {

    override suspend fun getColor(id: Int): ResultRequest<DataResponse<ColorModel>> = dataWrapper {
        ColorsMappers.toPresentationModel(webService.getColor(id))
    }

    override suspend fun getLocalColorById(id: Int): ResultRequest<DataResponse<ColorModel>> =
        dataWrapper {
            // The !! throws a NullPointerException inside the dataWrapper block when no local
            // color has this id.
            ColorsMappers.toPresentationModel(colorLocalDataSource.getColorById(id)!!)
        }

    override suspend fun getColorByFamilyId(familyId: Int): ResultRequest<DataResponseList<ColorModel>> =
        dataWrapper {
            if (familyId != COLOR_OF_YEAR_FAMILY_ID) {
                ColorsMappers.fromColorLocalToPresentationModel(
                    colorLocalDataSource.getColorByFamilyId(familyId)
                )

            } else {
                // Colors of the year are sorted ascending by their color_of_the_year value and
                // then reversed, so the newest comes first; for values 2021, 2023 and null the
                // order becomes 2023, 2021, null, because sortedBy puts nulls first.
                ColorsMappers.fromColorLocalToPresentationModel(
                    colorLocalDataSource.getColorsOfYear().sortedBy { it.color_of_the_year?.toInt() }.reversed()
                )

            }
        }

    override suspend fun getAllColors(): ResultRequest<DataResponseList<ColorModel>> = dataWrapper {
        ColorsMappers.fromColorLocalToPresentationModel(
            colorLocalDataSource.getColors()
        )
    }

    override suspend fun getFavouriteColors(): ResultRequest<DataResponseList<ColorModel>> =
        dataWrapper {
            ColorsMappers.toPresentationModel(
                webService.getFavouriteColor()
            )
        }

    override suspend fun getFavouriteColorsLocal(): ResultRequest<DataResponseList<ColorModel>> =
        dataWrapper {
            // The with block lets getFavotireColors resolve on the local data source; when there
            // is no stored user or the user has no id, let yields null and the Elvis returns an
            // empty list.
            with(colorLocalDataSource) {
                userPreferencesDataSource.getUser()?.id?.let { userId ->
                    ColorsMappers.fromColorLocalToPresentationModel(
                        getFavotireColors(userId),
                        true
                    )
                }
            } ?: DataResponseList(ArrayList())
        }

    override suspend fun getFavotireColorHistory(): ResultRequest<DataResponseList<ColorModel>> =
        dataWrapper {
            ColorsMappers.fromColorLocalToPresentationModel(
                colorLocalDataSource.getFavotireColorHistory()
            )
        }

    override suspend fun setFavouriteColor(id: Int): ResultRequest<Unit> = dataWrapperEmptyBody {
        webService.setFavouriteColor(id)
    }

    override suspend fun isFavoriteColor(id: Int): ResultRequest<Boolean> = dataWrapper {
        colorLocalDataSource.isFavoriteColor(id)
    }

    override suspend fun removeColor(id: Int): ResultRequest<Unit> = dataWrapper {
        webService.removeColor(id)
    }

    override suspend fun setFavoriteColor(color: ColorModel): ResultRequest<Unit> = dataWrapper {
        // A favorited value of 1 means the color is already a favorite, so this call toggles it
        // off; any other value adds it. The remote call runs first, so if it throws, the local
        // database is left unchanged.
        if (color.favorited == 1) {
            webService.removeColor(color.id)
            colorLocalDataSource.removeFromFavorite(
                ColorsMappers.toRoomColorLocal(color)
            )
        } else {
            webService.setFavouriteColor(color.id)
            colorLocalDataSource.insertColorAsFavorite(
                ColorsMappers.toRoomColorLocal(color)
            )
        }
    }

    override suspend fun addAllNonSyncColors(colors: List<ColorModel>): ResultRequest<Unit> =
        dataWrapper {
            colors.forEach {
                // Colors already stored locally as favorites are skipped; the others are inserted
                // with sync set to true.
                if (!colorLocalDataSource.isFavoriteColor(it.id)) {
                    colorLocalDataSource.insertColorAsFavorite(
                        ColorsMappers.toRoomColorLocal(it).apply { sync = true }
                    )
                }
            }
        }

    override suspend fun insertColorHistory(colorId: Int): ResultRequest<Unit> = dataWrapper {
        val list = colorLocalDataSource.getFavotireColorHistoryByColorId(colorId)

        // A history row is written only the first time a color id is seen, and its favorite flag
        // records the local favorite state at that moment.
        if (list.isEmpty()) {

            val colorHistoryLocal = ColorHistoryLocal()
            colorHistoryLocal.id = colorId
            colorHistoryLocal.favorite = colorLocalDataSource.isFavoriteColor(colorId)

            colorLocalDataSource.insertColorHistory(colorHistoryLocal)
        }
    }

    /**
     * This call is not wrapped by dataWrapper, so the !! throws straight to the caller when no
     * favorite is pending sync.
     */
    override suspend fun getFirstColorFavoritePendingSync(): DataResponse<ColorModel> {
        return ColorsMappers.toPresentationModel(
            colorLocalDataSource.getFirstColorFavoritePendingSync()!!
        )
    }

    override suspend fun getTredColors(): ResultRequest<out List<ColorModel>> = dataWrapper {
        // Trend entries supply only ids; each is reloaded as the full color row, and either !!
        // throws if an id is null or the color is missing.
        colorLocalDataSource.getTrendColors().map { colorLocalDataSource.getColorById(it.id!!)!! }
            .let {
                ColorsMappers.fromListColorLocalToPresentationColorModel(it)
            }
    }

    override suspend fun searchColors(query: String): ResultRequest<out List<ColorModel>> = dataWrapper {
        colorLocalDataSource.getColors().filter {
            filterColors(it, query)
        }.map {
            ColorsMappers.toColorModel(it)
        }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
    }

    private fun filterColors(colorLocal: ColorLocal, query: String): Boolean {
        // Strip accents so that unaccented queries still match
        val decomposedName = Normalizer.normalize(colorLocal.name ?: "", Normalizer.Form.NFD)
        val decomposedCode = Normalizer.normalize(colorLocal.code ?: "", Normalizer.Form.NFD)
        val nameClean = Regex("\\p{InCombiningDiacriticalMarks}+").replace(decomposedName, "")
        val codeClean = Regex("\\p{InCombiningDiacriticalMarks}+").replace(decomposedCode, "")
        // A color matches if the query appears, ignoring case, in either the accent-stripped or
        // the raw name or code. For the name "Céu", the query "ceu" matches the stripped form and
        // "céu" matches the raw one. The query itself is not stripped, and an empty query matches
        // every color.
        return nameClean.contains(query, true) ||
                codeClean.contains(query, true)
                || (colorLocal.name?.contains(query, true) == true) ||
                (colorLocal.code?.contains(query, true) == true)
    }
}
