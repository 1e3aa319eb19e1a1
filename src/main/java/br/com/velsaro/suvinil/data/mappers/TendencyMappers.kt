/*
 * Converts remote trend responses into presentation and domain models, and presentation palettes
 * into local database entities. Palette lists from DataResponseList<TendencyPalletResponse> become
 * either TendencyPalletModel lists or PalletModel lists; for PalletModel, each palette is joined
 * by palette id with caller-supplied local palettes, favourite flags and color lists given as Pair
 * lists. The study tree (TendenciesResponse, then years of study, themes, combinations, photos and
 * download area) is mapped by overloaded suspend toPresentationModel functions that pass one
 * onGetColor callback down, turning each color id into a ColorModel as the tree is walked. Missing
 * values become fixed defaults such as -1, "" or false. The mock functions build constant
 * TendencyModel values from literal text, hex color strings and drawable resources.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.ColorCombinationModel
import br.com.velsaro.suvinil.data.models.domain.ColorOfTheYearModel
import br.com.velsaro.suvinil.data.models.domain.ColorsCombinationModel
import br.com.velsaro.suvinil.data.models.domain.CombinationModel
import br.com.velsaro.suvinil.data.models.domain.DownloadAreaModel
import br.com.velsaro.suvinil.data.models.domain.FreeImagesModel
import br.com.velsaro.suvinil.data.models.domain.GroupCombinationModel
import br.com.velsaro.suvinil.data.models.domain.HighLightColorOfTheYearModel
import br.com.velsaro.suvinil.data.models.domain.ImageModel
import br.com.velsaro.suvinil.data.models.domain.InternalThemesModel
import br.com.velsaro.suvinil.data.models.domain.PhotoModel
import br.com.velsaro.suvinil.data.models.domain.SpotifyContentModel
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.domain.TendenciesModel
import br.com.velsaro.suvinil.data.models.domain.TendencyModel
import br.com.velsaro.suvinil.data.models.domain.ThemeContentModel
import br.com.velsaro.suvinil.data.models.domain.ThemeModel
import br.com.velsaro.suvinil.data.models.domain.ThemePhotoModel
import br.com.velsaro.suvinil.data.models.domain.YearOfStudyModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FavoriteModel
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.TendencyColorModel
import br.com.velsaro.suvinil.data.models.presentation.TendencyPalletModel
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal
import br.com.velsaro.suvinil.data_remote.response.ColorCombinationResponse
import br.com.velsaro.suvinil.data_remote.response.ColorOfTheYearResponse
import br.com.velsaro.suvinil.data_remote.response.ColorsCombinationResponse
import br.com.velsaro.suvinil.data_remote.response.CombinationResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.DownloadAreaResponse
import br.com.velsaro.suvinil.data_remote.response.FreeImagesResponse
import br.com.velsaro.suvinil.data_remote.response.HighLightColorOfTheYearResponse
import br.com.velsaro.suvinil.data_remote.response.ImageResponse
import br.com.velsaro.suvinil.data_remote.response.InternalThemesResponse
import br.com.velsaro.suvinil.data_remote.response.Palette
import br.com.velsaro.suvinil.data_remote.response.PhotoResponse
import br.com.velsaro.suvinil.data_remote.response.SpotifyContentResponse
import br.com.velsaro.suvinil.data_remote.response.TendenciesResponse
import br.com.velsaro.suvinil.data_remote.response.TendencyColor
import br.com.velsaro.suvinil.data_remote.response.TendencyPalletResponse
import br.com.velsaro.suvinil.data_remote.response.ThemeContentResponse
import br.com.velsaro.suvinil.data_remote.response.ThemeResponse
import br.com.velsaro.suvinil.data_remote.response.YearOfStudyResponse
import br.com.velsaro.suvinil.utils.extensions.replaceNewLineChar

/**
 * Holds no fields, so each result depends only on the arguments given and on what onGetColor
 * returns; functions can be called in any order.
 */
object TendencyMappers {

    //TENDENCIAS
    fun toPresentationTendencyPalletModel(response: DataResponseList<TendencyPalletResponse>): DataResponseList<TendencyPalletModel> {
        // meta is passed through unchanged; only the list is converted, and a null list becomes an
        // empty one.
        return DataResponseList(
            list = toPresentationTendencyListModel(response.list),
            meta = response.meta
        )
    }

    private fun toPresentationTendencyListModel(list: List<TendencyPalletResponse>?): List<TendencyPalletModel> {
        // A null input yields a new empty mutable list rather than null; element order is kept.
        return list?.map { toPresentationTendencyModel(it) }?.toMutableList() ?: mutableListOf()
    }

    /**
     * A null response still produces a model: colors become an empty list and palette gets the
     * all-default fields built by toPresentationPalleteModel.
     */
    private fun toPresentationTendencyModel(response: TendencyPalletResponse?): TendencyPalletModel {
        return TendencyPalletModel(
            colors = toPresentationListTendencyColorModel(response?.colors),
            palette = toPresentationPalleteModel(response?.palette)
        )
    }

    /**
     * Entry point that joins remote palettes with local data. Each extra list pairs a palette id
     * with its value. When an id appears more than once, only the first pair counts, because every
     * lookup ends in getValue's firstOrNull. Example: favorites = [(7, true), (7, false)] marks
     * palette 7 as favourite.
     */
    fun tendencyToPresentationPalletModel(
        dataResponsePallets: DataResponseList<TendencyPalletResponse>,
        localPallets: List<Pair<Int, PaletteLocal>> = emptyList(),
        favorites: List<Pair<Int, Boolean>> = emptyList(),
        colorsLocal: List<Pair<Int, List<ColorModel>>> = emptyList()
    ): DataResponseList<PalletModel> {
        return DataResponseList(
            meta = dataResponsePallets.meta,
            list = dataResponsePallets.list.tendencyToPresentationPalletModel(
                palleteLocal = localPallets,
                isFavorite = favorites,
                colors = colorsLocal
            )
        )
    }

    /**
     * An extension on a nullable list, so a missing response list maps to an empty mutable list.
     * All three lookups key on item.palette?.id. When the palette or its id is null, getValue
     * compares every Int key against null and finds no match, so the local palette and colors stay
     * null and favourite is false.
     */
    fun List<TendencyPalletResponse>?.tendencyToPresentationPalletModel(
        palleteLocal: List<Pair<Int, PaletteLocal>> = emptyList(),
        isFavorite: List<Pair<Int, Boolean>> = emptyList(),
        colors: List<Pair<Int, List<ColorModel>>> = emptyList()
    ): List<PalletModel> {
        return this?.map { item ->
            val localPalette: PaletteLocal? = palleteLocal.getValue(
                id = item.palette?.id
            )
            // Resolved through isFavorite rather than getValue so that the result is a non-null
            // Boolean.
            val favorite: Boolean = item.isFavorite(isFavorite)
            // A palette without an entry here gets an empty color list at the call below, which
            // also makes colorsIds empty.
            val paletteColors: List<ColorModel>? = colors.getValue(
                id = item.palette?.id
            )

            toPresentationPalletModel(
                response = item,
                palleteLocal = localPalette,
                isFavorite = favorite,
                colors = paletteColors ?: emptyList()
            )
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Returns true only when the palette id is present and its first matching pair holds true. The
     * returns inside let leave isFavorite itself, because let is inline. A null palette or id
     * skips the block and the elvis gives false.
     */
    fun TendencyPalletResponse.isFavorite(
        isFavorite: List<Pair<Int, Boolean>>
    ): Boolean {
        return palette?.id?.let {
            // An id with no pair returns false here, before any lookup.
            if (!isFavorite.containsKey(
                    key = it
                )
            ) return false
            // getValue yields Boolean?; comparing it with true turns a null value into false.
            return isFavorite.getValue(
                it
            ) == true
        } ?: false
    }

    /**
     * Linear scan that checks only whether the key is present, not the value stored with it;
     * duplicates still count as present.
     */
    fun List<Pair<Int, Boolean>>.containsKey(key: Int): Boolean {
        return any {
            it.first == key
        }
    }

    /**
     * Linear scan that returns the second of the first pair whose first equals id. It returns null
     * when nothing matches, when id is null, or when the list is empty. It also returns null when
     * the matching pair stores null, and callers cannot tell that apart from absence.
     */
    fun <T> List<Pair<Int, T>>.getValue(id: Int?): T? {
        return firstOrNull { it.first == id }?.second
    }

    /**
     * Builds one PalletModel from a response. palleteLocal supplies only colorsString and
     * syncTries, which default to "" and 0 when no local record exists. Missing palette fields
     * fall back to id -1, customerID -1, empty name and type, and published false.
     */
    private fun toPresentationPalletModel(
        response: TendencyPalletResponse,
        palleteLocal: PaletteLocal? = null,
        isFavorite: Boolean = false,
        colors: List<ColorModel> = emptyList()
    ): PalletModel {

        // isMainPalette is always true. favorited is always FavoriteModel(0, false); the real
        // favourite state travels only in isFavorite. type is capitalized for display ("adapto" →
        // "Adapto"), while item.tendencyType keeps the raw value. colorsIds follows the order of
        // colors.
        return response.let { tendency ->

            PalletModel(
                id = tendency.palette?.id ?: -1,
                name = tendency.palette?.name ?: "",
                type = tendency.palette?.type?.capitalize() ?: "",
                published = tendency.palette?.published ?: false,
                colorsString = palleteLocal?.colorsString ?: "",
                isMainPalette = true,
                item = ItemModel(
                    customerID = tendency.palette?.customerID ?: -1,
                    tendencyType = tendency.palette?.type ?: ""
                ),
                colors = colors,
                colorsIds = colors.map { it.id },
                favorited = FavoriteModel(0, false),
                syncTries = palleteLocal?.syncTries ?: 0,
                isFavorite = isFavorite,
                colorsList = colors
            )
        }
    }

    //INTERNAL THEMES
    private suspend fun toPresentationModel(
        response: InternalThemesResponse,
        onGetColor: suspend (Int) -> ColorModel,
    ): InternalThemesModel {
        // Contents are mapped in order. map runs its suspend calls one after another, so each
        // content's colors are resolved before the next content starts.
        return InternalThemesModel(
            parentTheme = response.parentTheme,
            contents = response.contents.map { toPresentationModel(it, onGetColor) }
        )
    }


    //THEMES
    private suspend fun toPresentationModel(
        response: ThemeContentResponse,
        onGetColor: suspend (Int) -> ColorModel
    ): ThemeContentModel {
        // text is passed through replaceNewLineChar. The palette ids are kept as they are next to
        // the resolved colors, in the same order, with one onGetColor call per id, duplicates
        // included. Null photos stay null, while a null palette gives an empty colors list.
        return ThemeContentModel(
            title = response.title,
            lineNextToTheTitle = response.lineNextToTheTitle,
            text = response.text.replaceNewLineChar(),
            photos = response.photos?.map { ThemePhotoModel(photo = toPresentationModel(it.photo, onGetColor)) }?.toList(),
            palette = response.palette,
            colors = response.palette?.map { onGetColor(it) } ?: listOf()
        )

    }

    /**
     * Arguments are evaluated left to right, so the colors of themeContent are resolved before
     * those of combination.
     */
    private suspend fun toPresentationModel(
        response: ThemeResponse,
        onGetColor: suspend (Int) -> ColorModel
    ): ThemeModel {

        return ThemeModel(
            themeContent = toPresentationModel(response.themeContent, onGetColor),
            hasInternalThemes = response.hasInternalThemes,
            combination = toPresentationModel(response.combination, onGetColor),
            callToInternalScreens = response.callToInternalScreens
        )
    }


    //YEAR OF STUDY
    private suspend fun toPresentationModel(
        response: YearOfStudyResponse,
        onGetColor: suspend (Int) -> ColorModel
    ): YearOfStudyModel {
        // Fields are evaluated in the order written, so onGetColor runs first for the photo, then
        // for the color of the year, the palette of the year, the study combinations, the download
        // area, the themes and the internal themes. Absent studyCombinations, downloadArea, themes
        // and internalThemes stay null, while paletteOfTheYear becomes an empty list and
        // headerDecoration becomes "".
        return response.let {
            YearOfStudyModel(
                year = it.year,
                header = it.header,
                headerDecoration = it.headerDecoration ?: "",
                logo = it.logo,
                title = it.title,
                photo = toPresentationModel(response.photo, onGetColor),
                introduction = it.introduction.replaceNewLineChar(),
                colorOfTheYear = toPresentationModel(response.colorOfTheYear, onGetColor),
                paletteOfTheYear = response.paletteOfTheYear?.map { onGetColor(it) }?.toList() ?: listOf(),
                freeImages = it.freeImages.toPresentationModel(),
                studyCombinationsDescription = it.studyCombinationsDescription.replaceNewLineChar(),
                studyCombinationsTitle = it.studyCombinationsTitle,
                studyCombinations = it.studyCombination?.map { combination ->
                    toPresentationModel(
                        combination,
                        onGetColor
                    )
                },
                downloadArea = it.downloadArea?.let {
                    // This it shadows the outer one and refers to the download area, not the year.
                    toPresentationModel(it, onGetColor)
                },
                themes = it.themes?.map { theme -> toPresentationModel(theme, onGetColor) },
                internalThemes = it.internalThemes?.map { internal ->
                    toPresentationModel(
                        internal,
                        onGetColor
                    )
                },
                spotifyContent = it.spotifyContent?.let { content ->
                    content.toPresentationModel()
                }
            )
        }
    }

    /**
     * Null images become an empty list. Each image goes through the nullable-receiver
     * ImageResponse mapper, so every element yields an ImageModel.
     */
    fun FreeImagesResponse.toPresentationModel(): FreeImagesModel {
        return let {
            FreeImagesModel(
                images = it.images?.map { image -> image.toPresentationModel() } ?: emptyList(),
                title = it.title,
                description = it.description
            )
        }
    }

    /**
     * imagemLink is mapped like cover. Missing strings become "".
     */
    fun SpotifyContentResponse.toPresentationModel(): SpotifyContentModel {
        return let {
            // cover and imagemLink go through the nullable-receiver ImageResponse mapper, so a
            // missing image still gives a default ImageModel rather than null.
            SpotifyContentModel(
                cover = it.cover.toPresentationModel(),
                imagemLink = it.imagemLink.toPresentationModel(),
                spotifyLink = it.spotifyLink ?: "",
                textPartOne = it.textPartOne ?: "",
                textPartTwo = it.textPartTwo ?: ""
            )
        }
    }

    /**
     * A null receiver still yields an ImageModel with url "", aspectRatio "1:1" and title "".
     */
    fun ImageResponse?.toPresentationModel(): ImageModel {
        return let {
            ImageModel(
                url = it?.url ?: "",
                aspectRatio = it?.aspectRatio ?: "1:1",
                title = it?.title ?: ""
            )
        }
    }

    //TENDENCIAS
    suspend fun tendenciesToPresentationTendenciesModel(
        response: TendenciesResponse,
        onGetColor: suspend (Int) -> ColorModel
    ): TendenciesModel {
        // yearsOfStudy is copied as is. Studies are mapped in order, and each year is fully
        // resolved, with all its color lookups, before the next one starts.
        return response.let {
            TendenciesModel(
                yearsOfStudy = it.yearsOfStudy,
                studies = it.studies.map { year -> toPresentationModel(year, onGetColor) }
            )
        }
    }

    private suspend fun toPresentationModel(
        response: DownloadAreaResponse,
        onGetColor: suspend (Int) -> ColorModel
    ): DownloadAreaModel {
        // Arguments are positional, so they must follow DownloadAreaModel's constructor order
        // (photo, title, text, buttonName, link). If two neighbouring parameters share a type,
        // swapping them still compiles.
        return response.let {
            DownloadAreaModel(
                toPresentationModel(it.photo, onGetColor),
                it.title,
                it.text.replaceNewLineChar(),
                it.buttonName,
                it.link
            )
        }
    }

    private suspend fun toPresentationModel(
        response: PhotoResponse,
        onGetColor: suspend (Int) -> ColorModel
    ): PhotoModel {
        // url, aspectRatio and credits are copied without defaults, unlike the ImageResponse
        // mapper. Each color id is resolved through onGetColor, and null colors give an empty
        // list.
        return response.let { responser ->

            PhotoModel(
                url = responser.url,
                aspectRatio = responser.aspectRatio,
                credits = responser.credits,
                colors = responser.colors?.map {
                    onGetColor(it)
                }?.toList() ?: listOf()
            )
        }
    }


    //TENDENCIAS COR
    private fun toPresentationListTendencyColorModel(colors: List<TendencyColor>?): List<TendencyColorModel> {
        // A null input gives an empty list; otherwise order is kept. Null elements are handled by
        // toPresentationTendencyColorModel, which returns an all-default model for them.
        return colors?.map { toPresentationTendencyColorModel(it) } ?: mutableListOf()
    }

    private fun toPresentationPalleteModel(palette: Palette?): PaletteModel {
        // This is a plain let, not ?.let, so it runs for a null palette too and returns ids of -1,
        // empty strings, published false and version 0.0.
        return palette.let { p ->

            PaletteModel(
                customerId = p?.customerID ?: -1,
                id = p?.id ?: -1,
                name = p?.name ?: "",
                published = p?.published ?: false,
                type = p?.type ?: "",
                version = p?.version ?: 0.0
            )

        }
    }

    private fun toPresentationTendencyColorModel(color: TendencyColor?): TendencyColorModel {
        // Every field falls back on its own. Example: a color with only id = 5 maps to id 5,
        // familyId -1, page -1, position -1, red, green and blue 0, empty strings, and
        // internalPage and preparatorDisclaimer false.
        return color.let {
            TendencyColorModel(
                bgImage = color?.bgImage ?: "",
                blue = color?.blue ?: 0,
                bright = color?.bright ?: 0,
                code = color?.code ?: "",
                description = color?.description ?: "",
                detail = color?.detail ?: "",
                familyId = color?.family_id ?: -1,
                gradient = color?.gradient ?: 0,
                green = color?.green ?: 0,
                id = color?.id ?: -1,
                internalPage = color?.internalPage ?: false,
                name = color?.name ?: "",
                page = color?.page ?: -1,
                position = color?.position ?: -1,
                preparatorDisclaimer = color?.preparator_disclaimer ?: false,
                red = color?.red ?: 0,
                score = color?.score ?: 0,
                slug = color?.slug ?: "",
                tonality = color?.tonality ?: ""
            )
        }
    }

    /**
     * favorite comes from the parameter, not from model.isFavorite, so callers must pass it for
     * the favourite state to be stored; it defaults to false. type is stored as held in the model;
     * for a model built by toPresentationPalletModel that is the capitalized form, for example
     * "Adapto" for a raw "adapto".
     */
    fun toPalletLocalModel(
        model: PalletModel,
        isFavorite: Boolean = false,
    ): PaletteLocal {
        return model.run {
            PaletteLocal(
                id = id,
                name = name,
                colorsString = colorsString,
                published = published,
                syncTries = syncTries,
                type = type,
                favorite = isFavorite
            )
        }
    }

    //MOCK
    fun mockAdapoTendency(): TendencyModel {
        // Builds a constant TendencyModel from literals and drawable resources only; nothing is
        // fetched. The accents in the description are written as Unicode combining marks after the
        // base letters.
        val description =
            "Onde voce\u0302 esta\u0301? Em casa ou no escrito\u0301rio? Em um coworking ou na sala de estar? Andando sozinho na rua, ou ao lado daquele seu amigo que mudou de pai\u0301s? Talvez a sua resposta seja: todas as anteriores. E na\u0303o seria mentira. Em velocidade 5G, hoje e\u0301 possi\u0301vel se mover como nunca. Trabalhar para o Brasil de uma praia na Taila\u0302ndia e quando a saudade bater, com um toque na tela, conectar-se, em tempo real, com algue\u0301m em um terceiro continente a\u0300 sua escolha."
        // Positional arguments are the trend enum, the description, 15 hex color strings, two
        // banner drawables and then the details drawable.
        return TendencyModel(
            TendenciesEnum.ADAPTO, description,
            arrayListOf(
                "#d6bd93",
                "#f3de95",
                "#d57b41",
                "#7c3633",
                "#e6cebc",
                "#d8ab97",
                "#872e54",
                "#d0b7cd",
                "#99a8b0",
                "#204279",
                "#c1e0cc",
                "#146c5a",
                "#b1afa2",
                "#a9b9b0",
                "#f1ece3"
            ),
            arrayListOf(R.drawable.bg_adapto_banner_1, R.drawable.bg_adapto_banner_2),
            R.drawable.bg_adapto_details
        )
    }


    fun mockEquilibrioTendency(): TendencyModel {
        val description =
            "Calma, tranquilidade, bem-estar. Esses sa\u0303o os tesouros que queremos encontrar. Apo\u0301s uma de\u0301cada de hiperconexa\u0303o e\u0301 hora de parar para regenerar, para dominar a mesma tecnologia que elevou nossa ansiedade a\u0300 i\u0301ndices doentios e, ao inve\u0301s de abandona\u0301-la ou destrui\u0301-la, usa\u0301-la para seguir na direc\u0327a\u0303o contra\u0301ria, a da desacelerac\u0327a\u0303o."
        // Holds 14 color strings. The banner list puts banner_2 before banner_1, and that order is
        // kept as written.
        return TendencyModel(
            TendenciesEnum.EQUILIBRO, description,
            arrayListOf(
                "#f2e7c0",
                "#f3df95",
                "#f4d6c8",
                "#d8ab97",
                "#c1acb1",
                "#845966",
                "#cbb8cf",
                "#95abc7",
                "#c4dfe7",
                "#c9dbd1",
                "#95afb4",
                "#4b6c7b",
                "#c9e3cf",
                "#cfd7be"
            ),
            arrayListOf(R.drawable.bg_equilibro_banner_2, R.drawable.bg_equilibro_banner_1),
            R.drawable.bg_equilibro_details
        )
    }

    fun mockRepensoTendency(): TendencyModel {
        val description =
            "Se o couro da cadeira veio da vaca ou da fibra do abacaxi, faz diferenc\u0327a. Se as ma\u0303os que teceram a tapec\u0327aria foram exploradas ou exaltadas, faz diferenc\u0327a. Se a rachadura do vaso foi milimetricamente forjada ou e\u0301 carregada de histo\u0301rias vividas por seu antigo dono, faz diferenc\u0327a. Aos mais atentos, a natureza ja\u0301 provou que para seguirmos vivendo e sobrevivendo reciclar na\u0303o e\u0301 o bastante. E\u0301 preciso repensar atos e ha\u0301bitos, em todos os seus aspectos. A ordem do dia e\u0301 repensar o consumo, o conforto, o luxo e ate\u0301 o belo."

        // Same argument layout as the other mocks, with 15 color strings.
        return TendencyModel(
            TendenciesEnum.REPENSO, description,
            arrayListOf(
                "#afada0",
                "#a96541",
                "#9e6e4c",
                "#685345",
                "#cd9a7d",
                "#e9ccb7",
                "#d9c8b9",
                "#bcaa9c",
                "#7e4a43",
                "#802223",
                "#7a5c62",
                "#c4a9b1",
                "#7b8d83",
                "#006553",
                "#efe9df"
            ),
            arrayListOf(R.drawable.bg_repenso_banner_1, R.drawable.bg_repenso_banner_2),
            R.drawable.bg_repenso_details
        )
    }

    fun mockColorOfTheYear(): TendencyModel {
        val description =
            "Uma cor que embala mudanças pequenas e as reverbera para além do indivíduo. Nos deparamos com a sensação cromática de um horizonte que se projeta bem diante dos nossos olhos e nela encontramos uma cor que nos permite repousar o olhar e os pensamentos. \n\nUm tom que nos leva a respirar, meditar e acalmar, como fazemos ao sentar no topo da montanha ou na beira do mar."
        // Holds only three color strings and passes a sixth argument that the other mocks omit;
        // because those mocks compile with five arguments, TendencyModel must give this parameter
        // a default. The description contains a blank-line paragraph break.
        return TendencyModel(
            TendenciesEnum.COLOR_OF_THE_YEAR, description,
            arrayListOf(
                "#cadbd0", "#aab9b2", "#91a29b",
            ),
            arrayListOf(
                R.drawable.bg_year_color_banner_1,
                R.drawable.bg_year_color_banner_2
            ), R.drawable.bg_color_of_the_year_details, "Mantra"
        )


    }


    private suspend fun toPresentationModel(
        response: ColorOfTheYearResponse,
        onGetColor: suspend (Int) -> ColorModel
    ): ColorOfTheYearModel {
        // The text is passed through replaceNewLineChar. The colors of the photo are resolved
        // before those of the highlighted color.
        return response.let {
            ColorOfTheYearModel(
                text = it.text.replaceNewLineChar(),
                photo = toPresentationModel(it.photo, onGetColor),
                highLightColorOfTheYear = toPresentationModel(
                    response.highLightColorOfTheYear,
                    onGetColor
                )
            )
        }
    }

    private suspend fun toPresentationModel(response: HighLightColorOfTheYearResponse, onGetColor: suspend (Int) -> ColorModel): HighLightColorOfTheYearModel {
        // idColor is kept and also resolved into color through onGetColor. The colors of the photo
        // are looked up first.
        return response.let {
            HighLightColorOfTheYearModel(
                idColor = it.idColor,
                photo = toPresentationModel(it.photo, onGetColor ),
                color = onGetColor(it.idColor),
            )
        }


    }

    private suspend fun toPresentationModel(response: CombinationResponse, onGetColor: suspend (Int) -> ColorModel): CombinationModel {
        // groupCombination is mapped directly, while each group's nullable colorsCombination stays
        // null when absent and a missing idCombination becomes -1. The nesting goes three levels
        // deep: each group element maps through the ColorsCombinationResponse overload, which maps
        // its own entries through the ColorCombinationResponse overload.
        return response.let {
            CombinationModel(
                title = it.title,
                text = it.text.replaceNewLineChar(),
                groupCombination = it.groupCombination.map { group ->
                    GroupCombinationModel(
                        colorsCombination = group.colorsCombination?.map { colorCombination ->
                            toPresentationModel(colorCombination, onGetColor )
                        },
                        idCombination = group.idCombination ?: -1,
                    )
                }.toList()
            )
        }

    }

    private suspend fun toPresentationModel(response: ColorsCombinationResponse, onGetColor: suspend (Int) -> ColorModel): ColorsCombinationModel {
        // Has the same shape as a group: null colorsCombination stays null and a missing
        // idCombination becomes -1.
        return response.let {
            ColorsCombinationModel(
                colorsCombination = it.colorsCombination?.map { colorCombination ->
                    toPresentationModel(colorCombination, onGetColor)
                },
                idCombination = it.idCombination ?: -1,
            )
        }
    }

    private suspend fun toPresentationModel(response: ColorCombinationResponse, onGetColor: suspend (Int) -> ColorModel): ColorCombinationModel {
        // id is kept as it is and also used as the lookup key for color; percentage is copied
        // unchanged.
        return response.let {
            ColorCombinationModel(
                id = it.id,
                percentage = it.percentage,
                color = onGetColor(it.id)
            )
        }
    }


}
