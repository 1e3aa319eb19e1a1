/*
 * Serves tendency data by combining palette service responses with local database lookups and
 * fixed in-code content. A combination request is mapped together with three lists built in the
 * same order as the response: local palette rows, favorite flags and local colors. After mapping,
 * each item's favorite flag is reconciled with the stored row for the current user. Tendency
 * subgroups and images are built without calling either service, from fixed color id lists
 * resolved one by one through the local color source and from drawable and string resource ids.
 * Favoriting needs a logged-in user and either writes or deletes a local row.
 */
package br.com.velsaro.suvinil.data.repository.tedency

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.base.RemoteDataException
import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.mappers.TendencyMappers
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.domain.TendenciesModel
import br.com.velsaro.suvinil.data.models.domain.TendencyModel
import br.com.velsaro.suvinil.data.models.domain.TendencySubGroup
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.TendencyImageModel
import br.com.velsaro.suvinil.data_local.database.datasource.color.ColorLocalDataSource
import br.com.velsaro.suvinil.data_local.database.datasource.palettes.PalettesLocalDataSource
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.Palette
import br.com.velsaro.suvinil.data_remote.response.TendencyColor
import br.com.velsaro.suvinil.data_remote.response.TendencyPalletResponse
import br.com.velsaro.suvinil.data_remote.webservices.PalettesService
import br.com.velsaro.suvinil.data_remote.webservices.TendencyService

class TendencyRepositoryImpl(
    private val palettesService: PalettesService,
    private val tendenciesService: TendencyService,
    private val palettesLocalDataSource: PalettesLocalDataSource,
    private val userPreferencesDataSource: UserPreferencesDataSource,
    private val colorLocalDataSource: ColorLocalDataSource
) : TendencyRepository {

    /**
     * Fetches combinations for the given ids, maps them with local data, and on success corrects
     * each item's favorite flag from the database.
     */
    override suspend fun getTendencyCombinations(combinationIdList: List<Int>): ResultRequest<DataResponseList<PalletModel>> {
        val request = dataWrapper {
            fillWithLocalData(
                palettesService.getTendencyCombinations(
                    combinationIdList
                )
            )
        }

        // Only a Success reaches the favorite reconciliation; any other ResultRequest is returned
        // exactly as dataWrapper produced it.
        return when (request) {
            is ResultRequest.Success -> updateFavoritesOnDatabase(request)
            else -> request
        }
    }

    /**
     * Mutates the mapped items in place and returns the same Success object, so callers see the
     * corrected isFavorite values on the instances they receive.
     */
    private suspend fun updateFavoritesOnDatabase(
        success: ResultRequest.Success<DataResponseList<PalletModel>>
    ): ResultRequest.Success<DataResponseList<PalletModel>> {
        success.data.list.forEach {
            // An item with no local row has no stored favorite flag, so it is left as mapped.
            val palette = palettesLocalDataSource.getPalette(it.id) ?: return@forEach

            // The current user's id comes from preferences; with no stored user the right side is
            // null, so the match can only hold for a row whose user_id is null.
            if (palette.user_id == userPreferencesDataSource.getUser()?.id) {
                // For the current user's row, the row is rewritten from the freshly mapped item
                // but keeps the stored favorite flag, so remote changes reach the local copy
                // without flipping the favorite.
                palettesLocalDataSource.insertPaletteFavorite(
                    TendencyMappers.toPalletLocalModel(
                        it,
                        palette.favorite
                    )
                )
            }
            // An item is marked favorite only if its stored row is a favorite and belongs to the
            // current user; rows of another user always yield false.
            it.isFavorite =
                palette.favorite && palette.user_id == userPreferencesDataSource.getUser()?.id
        }
        return success
    }

    override suspend fun getTendencies(): ResultRequest<TendenciesModel> {
        // The whole result comes from getTendenciesResult, given both the tendency service and the
        // local color source.
        return getTendenciesResult(tendenciesService, colorLocalDataSource)
    }

    /**
     * Builds three lists, each with one entry per response item and in the same order, keyed by
     * palette id or -1, and hands them with the response to the mapper. For an item with palette
     * id 12 this costs getPalette(12), isFavoritePalette(12) and one color lookup per listed
     * color.
     */
    private suspend fun fillWithLocalData(response: DataResponseList<TendencyPalletResponse>): DataResponseList<PalletModel> {
        return TendencyMappers.tendencyToPresentationPalletModel(
            dataResponsePallets = response,
            localPallets = getPalletsLocal(response),
            favorites = getFavorites(response),
            colorsLocal = getColorsFromLocal(response),
        )
    }

    private suspend fun getColorsFromLocal(response: DataResponseList<TendencyPalletResponse>): List<Pair<Int, List<ColorModel>>> {
        // An item with no palette yields (-1, empty list), so the list length still equals
        // response.list.
        return response.list.map {
            it.palette?.let { palette ->
                getColorsForItem(palette, it.colors)
            } ?: (-1 to emptyList())
        }
    }

    /**
     * Resolves every color of one palette through the local store, keeping their count and order.
     */
    private suspend fun getColorsForItem(
        palette: Palette,
        colors: List<TendencyColor>?
    ): Pair<Int, List<ColorModel>> {
        // A palette without an id is keyed -1, the same marker used for a missing palette.
        val id = palette.id ?: -1
        return if (colors == null) {
            id to emptyList()
        } else {
            // A color without an id passes null into the mapper instead of being dropped. Example:
            // palette 12 with colors [id 5, no id] gives (12, [mapped local color 5, mapped
            // null]).
            id to colors.map {
                ColorsMappers.toPresentationColorModel(
                    it.id?.let { colorId -> colorLocalDataSource.getColorById(colorId) }
                )
            }
        }
    }

    /**
     * One entry per response item: (id, stored row) when found, otherwise (-1, a default
     * PaletteLocal).
     */
    private suspend fun getPalletsLocal(response: DataResponseList<TendencyPalletResponse>): List<Pair<Int, PaletteLocal>> {
        return response.list.map {
            it.palette?.id?.let { id ->
                getPalleteLocalForItem(id)
            } ?: (-1 to PaletteLocal())
        }
    }

    /**
     * A missing row is keyed -1 rather than by its id, so it looks the same to the mapper as an
     * item with no palette id.
     */
    private suspend fun getPalleteLocalForItem(id: Int): Pair<Int, PaletteLocal> {
        val palette = palettesLocalDataSource.getPalette(id)
        return if (palette == null) {
            -1 to PaletteLocal()
        } else {
            id to palette
        }
    }

    /**
     * One (id, favorite) pair per response item; an item without a palette id gets (-1, false) and
     * causes no database call.
     */
    private suspend fun getFavorites(response: DataResponseList<TendencyPalletResponse>): List<Pair<Int, Boolean>> {
        return response.list.map {
            it.palette?.id?.let { id ->
                id to palettesLocalDataSource.isFavoritePalette(id)
            } ?: (-1 to false)
        }
    }

    /**
     * Saves or removes the local favorite row for a combination; the item's current isFavorite
     * decides which.
     */
    override suspend fun favoriteCombinations(combinations: PalletModel): ResultRequest<Unit> {
        // Without a logged-in user this returns an Error carrying 401 at once and leaves the
        // database untouched.
        if (!userPreferencesDataSource.isLogged()) {
            return ResultRequest.Error(RemoteDataException(401))
        }
        return dataWrapper {
            updateFavoriteStatus(combinations)
        }
    }

    /**
     * true inserts a favorite row and false deletes one; both rows are built by the same mapper
     * with the flag passed through.
     */
    private suspend fun updateFavoriteStatus(combinations: PalletModel) {
        if (combinations.isFavorite) {
            palettesLocalDataSource.insertPaletteFavorite(
                TendencyMappers.toPalletLocalModel(
                    combinations,
                    combinations.isFavorite
                )
            )
        } else {
            palettesLocalDataSource.deletePaletteFavorite(
                TendencyMappers.toPalletLocalModel(
                    combinations,
                    combinations.isFavorite
                )
            )
        }
    }

    /**
     * Wraps the subgroup list for the given tendency in a ResultRequest; no service is called.
     */
    override suspend fun getTendencySubgroup(tendencyTitle: TendencyModel): ResultRequest<ArrayList<TendencySubGroup>> {
        return dataWrapper {
            getMockTendencyValues(tendencyTitle)
        }
    }

    // Subgroups are built locally from fixed color ids for each tendency
    private suspend fun getMockTendencyValues(tendencyTitle: TendencyModel): ArrayList<TendencySubGroup> {
        // This when has no else, so it must cover every constant of TendenciesEnum; adding a
        // constant breaks compilation here and in getMockTendencyModel until a branch is added.
        return when (tendencyTitle.title) {
            TendenciesEnum.COLOR_OF_THE_YEAR -> mockedColorOfTheYearSubGroupsValues()
            TendenciesEnum.REPENSO -> mockedRepensoSubgroupsValues()
            TendenciesEnum.EQUILIBRO -> mockedEquilibroSubgroupsValues()
            TendenciesEnum.ADAPTO -> mockedAdaptoSubgroupsValues()
        }
    }

    /**
     * One local lookup per id, in list order; a repeated id gives a repeated entry and an empty
     * list gives an empty result.
     */
    private suspend fun getColorsFromIdList(list: List<Int>): List<ColorModel> {
        return list.map { ColorsMappers.toPresentationColorModel(colorLocalDataSource.getColorById(it)) }
    }

    /**
     * Builds four subgroups; the last holds extra colors of the theme, and ids such as 590 and
     * 1297 appear in more than one subgroup, each resolved separately.
     */
    private suspend fun mockedEquilibroSubgroupsValues(): ArrayList<TendencySubGroup> {
        val list = arrayListOf<TendencySubGroup>()
        list.add(
            TendencySubGroup(
                title = "Azuis tranquilos",
                description = "Os azuis desta temporada sa" + "\u0303" + "o atmosfe" + "\u0301" + "ricos como o tom ceru" + "\u0301" + "leo" +
                    " Cor do Ce" +
                    "\u0301" +
                    "u e o mais denso e distante Azul-infinito, a cor daquela faixa azul do horizonte que une o ce" +
                    "\u0301" +
                    "u e o mar. Destaca-se nessa paleta o tom suave cor de pisicina Azulejo de Casa, uma tonalidade aqua" +
                    "\u0301" +
                    "tica que vem ganhando adeptos no contexto casaterapia.",
                colorList = getColorsFromIdList(listOf(1114, 1150, 1189, 1165))
            )
        )

        list.add(
            TendencySubGroup(
                title = "Verdes calmantes",
                description = "Na u" + "\u0301" + "ltima de" + "\u0301" + "cada, o uso de verdes na decorac" +
                    "\u0327" +
                    "a" + "\u0303" + "o foi marcado por nuances vegetais das mais diversas tonalidades que variavam dos mais profundos aos amarelados das folhas, a busca era e continuara" +
                    "\u0301" + " sendo por uma aproximac" + "\u0327" +
                    "a" + "\u0303" + "o da natureza. Observamos pore" + "\u0301" + "m um movimento de busca por tonalidades mais refrescantes e mentoladas cujos subtons variam entre azuis e amarelos, sa" + "\u0303" +
                    "o tonalidades claras que segundo estudos, demonstram ser as mais calmantes de todas as cores e por isso sa" + "\u0303" + "o aplicadas em ambientes emergenciais como hospitais e centros de regenerac" + "\u0327" + "a" + "\u0303" +
                    "o e sa" + "\u0303" + "o estes os destaques desta paleta para 2020.",
                colorList = getColorsFromIdList(listOf(1949, 897, 1951))
            )
        )

        list.add(
            TendencySubGroup(
                title = "Laranjas e violetas",
                description = "Os violetas continuam ganhando adeptos no design de interiores, em nuances suaves e desta vez ligeiramente rosadas. Ikebana e" +
                    "\u0301" +
                    " uma versa" + "\u0303" + "o mais lu" + "\u0301" + "dica e a dupla Frape" + "\u0302" + " de Uva e Uva-rosada mais contidas e elegantes. Um matiz em especial vem se destacando na composic" + "\u0327" + "a" + "\u0303" + "o com os violetas, sa" + "\u0303" + "o os laranjas rosados que em verso" + "\u0303" + "es menos saturadas criam uma atmosfera crepuscular prazeirosa e relaxante.",
                colorList = getColorsFromIdList(listOf(446, 1297, 444, 568, 590))
            )
        )

        // The closing "Outros" subgroup shares its description with the same subgroup of the other
        // tendencies; only its color ids differ.
        list.add(
            TendencySubGroup(
                title = "Outros",
                description = "Veja tamb\u00E9m outras cores que fazem parte desse tema:",
                colorList = getColorsFromIdList(listOf(256, 590, 1297))
            )
        )

        return list
    }

    /**
     * Builds four subgroups in display order, the last holding extra colors of the theme.
     */
    private suspend fun mockedAdaptoSubgroupsValues(): ArrayList<TendencySubGroup> {
        val list = arrayListOf<TendencySubGroup>()
        list.add(
            TendencySubGroup(
                title = "Tons vibrantes",
                description = "Estas cores sa" + "\u0303" + "o as mais vibrantes da paleta 2020 e representam uma valorizac" + "\u0327" + "a" + "\u0303" + "o das experie" + "\u0302" + "ncias momenta" + "\u0302" + "neas. Sa" + "\u0303" + "o tonalidades que engajam, criam contraste e ri" + "\u0301" + "tmo em composic" + "\u0327" +
                    "o" + "\u0303" + "es estimulantes e repletas de vitalidade. O destaque da paleta e" + "\u0301" + " a cor Sombra Azul, uma tonalidade so" + "\u0301" + "lida e de alto impacto visual.",
                colorList = getColorsFromIdList(listOf(657, 420, 1155, 1035))
            )
        )
        list.add(
            TendencySubGroup(
                title = "Neutros frios",
                description = "A base desta paleta sa" + "\u0303" + "o os neutros frios, tonalidades conectivas que ligam outros matizes dentro de um mesmo espac" + "\u0327" + "o. O tom acroma" + "\u0301" + "tico Cinza-urbano representa o ambiente dina" + "\u0302" + "mico das grandes cidades e e" + "\u0301" + " tambe" + "\u0301" + "m uma o" + "\u0301" + "tima pedida no efeito cimento queimado.",
                colorList = getColorsFromIdList(listOf(1732, 1950, 1200))
            )
        )
        // The quote marks are written as Unicode escapes inside the joined literal pieces.
        list.add(
            TendencySubGroup(
                title = "Novos Beges",
                description = "O " + "\u201C" + "bege" + "\u201D" + " da nova de" + "\u0301" + "cada tem uma forte influe" + "\u0302" + "ncia do millennial pink e ganha corpo na tonalidade neutra e sutilmente rosada da cor Pudim de Leite, cor-chave deste trio que tambe" + "\u0301" + "m conta com o amarelo amadeirado Pa" + "\u0303" + "o de L" + "\u00F3" + ".",
                colorList = getColorsFromIdList(listOf(1550, 1507, 590, 22))
            )
        )
        list.add(
            TendencySubGroup(
                title = "Outros",
                description = "Veja tamb\u00E9m outras cores que fazem parte desse tema:",
                colorList = getColorsFromIdList(listOf(251, 539, 1297, 897))
            )
        )
        return list
    }

    /**
     * Builds five subgroups; 539, 1431 and 1437 each appear in two of them and are looked up once
     * per appearance.
     */
    private suspend fun mockedRepensoSubgroupsValues(): ArrayList<TendencySubGroup> {
        val list = arrayListOf<TendencySubGroup>()
        list.add(
            TendencySubGroup(
                title = "Trio Coringa",
                description = "Estas tr\u00EAs cores s\u00E3o alternativas neutras para todos os tipos de gostos. Destaque para a cor Caipirinha que \u00E9 uma varia\u00E7\u00E3o mais densa da cor Mantra, apesar de ser um tom de verde, \u00E9 bem dessaturada e comporta-se perfeitamente como um neutro colorido.",
                colorList = getColorsFromIdList(listOf(22, 1732, 1949))
            )
        )
        list.add(
            TendencySubGroup(
                title = "Amadeirados",
                description = "Um retorno ao simples e natural se expressa nessa paleta de marrons alaranjados e areias suavemente rosados.",
                colorList = getColorsFromIdList(listOf(1455, 1503, 1431, 1437))
            )
        )
        list.add(
            TendencySubGroup(
                title = "Vibrantes equilibradas",
                description = "Pitadas destes tons vibrantes afastam a monotonia dos neutros mas sem exageros, sa" + "\u0303" + "o tons croma" + "\u0301" + "ticos e fortes mas na" + "\u0303" + "o eufo" + "\u0301" + "ricos.",
                colorList = getColorsFromIdList(listOf(1035, 1518, 539))
            )
        )
        list.add(
            TendencySubGroup(
                title = "Vermelhos naturais",
                description = "Sa" + "\u0303" + "o cores que funcionam em diversas misturas e quando usadas em conjunto sa" + "\u0303" + "o especialmente harmo" + "\u0302" + "nicas por terem o mesmo matiz.",
                colorList = getColorsFromIdList(listOf(539, 1399, 1431, 1437))
            )
        )
        list.add(
            TendencySubGroup(
                title = "Outros",
                description = "Veja tamb\u00E9m outras cores que fazem parte desse tema:",
                colorList = getColorsFromIdList(listOf(1377, 444, 1507, 1516))
            )
        )

        return list
    }

    /**
     * Builds a single subgroup whose color ids match the first and second image lists for this
     * tendency in getMockTendencyModel.
     */
    private suspend fun mockedColorOfTheYearSubGroupsValues(): ArrayList<TendencySubGroup> {
        val list = arrayListOf<TendencySubGroup>()
        list.add(
            TendencySubGroup(
                title = "",
                description = "",
                colorList = getColorsFromIdList(listOf(1949, 1951, 1950))
            )
        )
        return list
    }

    /**
     * Wraps the image, colors and credits for one of a tendency's two images in a DataResponse
     * inside dataWrapper.
     */
    override suspend fun getTendency(
        tendency: TendenciesEnum,
        isFirstImage: Boolean
    ): ResultRequest<DataResponse<TendencyImageModel>> {
        return dataWrapper {
            DataResponse(
                getMockTendencyModel(tendency, isFirstImage)
            )
        }
    }

    /**
     * Picks the first or second variant of the image, color list and credits for the tendency.
     * Each getFirstIfTrue argument is evaluated before the call, so both color lists are always
     * looked up and one is discarded. Example: ADAPTO with isFirstImage false returns
     * bg_adapto_image_2, the seven colors 1155 to 539, and the adapto_2 credits, after also
     * resolving the four ids of the first ADAPTO list.
     */
    private suspend fun getMockTendencyModel(
        tendency: TendenciesEnum,
        isFirstImage: Boolean
    ): TendencyImageModel {
        val imageResource = getFirstIfTrue(
            isFirstImage,
            first = when (tendency) {
                TendenciesEnum.COLOR_OF_THE_YEAR -> R.drawable.bg_year_color_image_1
                TendenciesEnum.REPENSO -> R.drawable.bg_repenso_image_1
                TendenciesEnum.ADAPTO -> R.drawable.bg_adapto_image_1
                TendenciesEnum.EQUILIBRO -> R.drawable.bg_equilibro_image_1
            },
            second = when (tendency) {
                TendenciesEnum.COLOR_OF_THE_YEAR -> R.drawable.bg_year_color_image_2
                TendenciesEnum.REPENSO -> R.drawable.bg_repenso_image_2
                TendenciesEnum.ADAPTO -> R.drawable.bg_adapto_image_2
                TendenciesEnum.EQUILIBRO -> R.drawable.bg_equilibro_image_2
            }
        )

        // The two lists for a tendency differ in length and content; only COLOR_OF_THE_YEAR uses
        // the same three ids for both images.
        val colors = getFirstIfTrue(
            isFirstImage,
            first = when (tendency) {
                TendenciesEnum.COLOR_OF_THE_YEAR -> getColorsFromIdList(
                    listOf(
                        1949,
                        1951,
                        1950
                    )
                )
                TendenciesEnum.REPENSO -> getColorsFromIdList(
                    listOf(
                        1949,
                        1732,
                        1437,
                        1377,
                        539
                    )
                )
                TendenciesEnum.ADAPTO -> getColorsFromIdList(
                    listOf(
                        1155,
                        1951,
                        22,
                        420
                    )
                )
                TendenciesEnum.EQUILIBRO -> getColorsFromIdList(
                    listOf(
                        590,
                        446,
                        256,
                        1002,
                        444,
                        1150
                    )
                )
            },
            second = when (tendency) {
                TendenciesEnum.COLOR_OF_THE_YEAR -> getColorsFromIdList(
                    listOf(
                        1949,
                        1951,
                        1950
                    )
                )
                TendenciesEnum.REPENSO -> getColorsFromIdList(
                    listOf(
                        1399,
                        1431,
                        1455,
                        1732
                    )
                )
                TendenciesEnum.ADAPTO -> getColorsFromIdList(
                    listOf(
                        1155,
                        1200,
                        1297,
                        1507,
                        251,
                        657,
                        539
                    )
                )
                TendenciesEnum.EQUILIBRO -> getColorsFromIdList(
                    listOf(
                        1002,
                        1150,
                        1114,
                        1950,
                        1165,
                        1189
                    )
                )
            }
        )
        val description = getFirstIfTrue(
            isFirstImage,
            first = when (tendency) {
                TendenciesEnum.COLOR_OF_THE_YEAR -> R.string.image_credits_year_color_1_description
                TendenciesEnum.REPENSO -> R.string.image_credits_repenso_1_description
                TendenciesEnum.ADAPTO -> R.string.image_credits_adapto_1_description
                TendenciesEnum.EQUILIBRO -> R.string.image_credits_equilibro_1_description
            },
            second = when (tendency) {
                TendenciesEnum.COLOR_OF_THE_YEAR -> R.string.image_credits_year_color_2_description
                TendenciesEnum.REPENSO -> R.string.image_credits_repenso_2_description
                TendenciesEnum.ADAPTO -> R.string.image_credits_adapto_2_description
                TendenciesEnum.EQUILIBRO -> R.string.image_credits_equilibro_2_description
            }
        )
        // creditsStringId is a string resource id, not the text itself.
        return TendencyImageModel(
            image = imageResource,
            colorsList = colors,
            creditsStringId = description,
        )
    }

    /**
     * Fetches a combination by id and maps the first element of the response list; any further
     * elements are ignored.
     */
    override suspend fun getCombination(idCombination: Int): ResultRequest<PalletModel> {
        return dataWrapper {
            val response = palettesService.getCombination(idCombination)
            // An empty list is turned into a RemoteDataException with a user-facing message rather
            // than an index failure on list[0].
            if (response.list.isEmpty()) {
                throw RemoteDataException(messageError = "Combina\u00e7\u00e3o n\u00e3o encontrada")
            }
            // with brings the PalettesMappers extension toPresentationPalletModel into scope for
            // the element.
            with(PalettesMappers) { response.list[0].toPresentationPalletModel() }
        }
    }

    /**
     * Returns first when condition is true, otherwise second; both were already evaluated by the
     * caller, so it chooses between values but skips no work.
     */
    private fun <T> getFirstIfTrue(condition: Boolean, first: T, second: T): T {
        return if (condition) {
            first
        } else {
            second
        }
    }
}
