/*
 * Converts color data between three shapes: remote responses (ColorApi, CombinationsApi), local
 * database entities (ColorLocal, CombinationsLocal) and presentation models (ColorModel,
 * CombinationsModel). Each mapping to a presentation model replaces nulls with fixed defaults and
 * nests combinations, whose colors are mapped again by the same routines. Entities go back to the
 * database through toRoomColorLocal. The same object holds tables of old and new color codes and
 * names. These tables set the rebranding flags on each model and back the search check: callers
 * test a query with isValidColorSearch and build the replacement details with
 * colorRebrandingException.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.CombinationsModel
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal
import br.com.velsaro.suvinil.data_remote.response.ColorApi
import br.com.velsaro.suvinil.data_remote.response.CombinationsApi
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.color.ColorRebraindingException
import br.com.velsaro.suvinil.utils.extensions.rgbToHex

object ColorsMappers {
    fun toPresentationModel(response: DataResponse<ColorApi>): DataResponse<ColorModel> {
        return DataResponse(response.data.toPresentationModel())
    }

    /**
     * The mapped list is copied into a mutable list, and the paging meta is passed through
     * unchanged.
     */
    fun toPresentationModel(response: DataResponseList<ColorApi>): DataResponseList<ColorModel> {
        return DataResponseList(
            response.list.toPresentationColorModel().toMutableList(), response.meta
        )
    }

    /**
     * A null receiver still yields a full model: ids, page, position and favorited become -1,
     * strings become "", numbers become 0 or 0.0 and the disclaimer becomes false. hex is taken
     * from the response as is and is not recomputed. colorOfYear, hueId and formmattedYear are not
     * passed, so ColorModel's own parameter defaults apply.
     */
    fun ColorApi?.toPresentationModel(): ColorModel {
        return ColorModel(
            id = this?.id ?: -1,
            name = this?.name ?: "",
            aValue = this?.aValue ?: 0.0,
            blue = this?.blue ?: 0,
            bValue = this?.bValue ?: 0.0,
            red = this?.red ?: 0,
            gradient = this?.gradient ?: "",
            distance = this?.distance ?: "",
            detail = this?.detail ?: "",
            descriptionColor = this?.description ?: "",
            preparatorDisclaimer = this?.preparator_disclaimer ?: false,
            page = this?.page ?: -1,
            position = this?.position ?: -1,
            favorited = this?.favorited ?: -1,
            lValue = this?.lValue ?: 0.0,
            code = this?.code ?: "",
            familyId = this?.family_id ?: -1,
            score = this?.score ?: "",
            green = this?.green ?: 0,
            bright = this?.bright ?: 0,
            hex = this?.hex ?: "",
            combinations = this?.combinations.toPresentationModel(),
            isRebrandingColor = this?.code.isRebrandingColorCode(),
            oldColorName = this?.code.getOldColorName(),
            isRenamedColor = this?.code.isRenamedColor()
        )
    }

    /**
     * A null list gives an empty ArrayList, so the combinations field of a model is never null.
     */
    fun List<CombinationsApi>?.toPresentationModel(): List<CombinationsModel> {
        return this?.map { it.toPresentationModel() } ?: ArrayList()
    }

    /**
     * colors goes back through the ColorApi mapping, so nested colors carry their own combinations
     * and flags.
     */
    fun CombinationsApi.toPresentationModel(): CombinationsModel {
        return CombinationsModel(
            id = id ?: -1,
            colorId = color_id ?: -1,
            name = name ?: "",
            colors = colors.toPresentationColorModel()
        )
    }

    fun List<ColorApi>?.toPresentationColorModel(): List<ColorModel> {
        return this?.map { it.toPresentationModel() } ?: ArrayList()
    }

    private fun List<ColorLocal>?.toPresentationColorListModel(): List<ColorModel> {
        // Maps through toPresentationColorModel, so each element keeps its stored hex; a null list
        // gives an empty list.
        return this?.let { list -> list.map { toPresentationColorModel(it) } } ?: emptyList()
    }

    /**
     * Unlike toColorModel, this keeps the stored hex, defaults missing color channels to 0 rather
     * than -1 and accepts a null entity. Example: a color_of_the_year of "2021" gives
     * isColorOfYear true, colorOfYear "2021" and formmattedYear "21".
     */
    fun toPresentationColorModel(color: ColorLocal?): ColorModel = with(color) {
        ColorModel(
            id = this?.id ?: -1,
            name = this?.name ?: "",
            aValue = this?.aValue ?: 0.0,
            blue = this?.blue ?: 0,
            bValue = this?.bValue ?: 0.0,
            red = this?.red ?: 0,
            gradient = this?.gradient ?: "",
            distance = this?.distance ?: "",
            detail = this?.detail ?: "",
            descriptionColor = this?.descriptionColor ?: "",
            preparatorDisclaimer = this?.preparator_disclaimer ?: false,
            page = this?.page ?: -1,
            position = this?.position ?: -1,
            familyId = this?.family_id ?: -1,
            favorited = this?.favorited ?: -1,
            lValue = this?.lValue ?: 0.0,
            code = this?.code ?: "",
            score = this?.score ?: "",
            green = this?.green ?: 0,
            bright = this?.bright ?: 0,
            hex = this?.hex ?: "",
            combinations = this?.combinations.localToPresentationCombinationsModel(),
            isRebrandingColor = this?.code.isRebrandingColorCode(),
            oldColorName = this?.code.getOldColorName(),
            isRenamedColor = this?.code.isRenamedColor(),
            isColorOfYear = (this?.color_of_the_year ?: "").isNotEmpty(),
            colorOfYear = this?.color_of_the_year ?: "",
            hueId = this?.hue_id ?: -1,
            formmattedYear = this?.color_of_the_year.getYearFormmatted()
        )
    }

    // Two-digit form of the year, e.g. "2021" -> "21"
    private fun String?.getYearFormmatted(): String {
        // A non-empty value must have at least four characters, or substring throws. For "2021"
        // the range 2..3 picks "21".
        return if (this.isNullOrEmpty()) "" else this.substring(2..3)
    }

    /**
     * Each CombinationsLocal goes through CombinationsLocal.toPresentationModel, so its nested
     * colors use toColorModel and get their hex recomputed.
     */
    private fun List<CombinationsLocal>?.localToPresentationCombinationsModel(): List<CombinationsModel> {
        return this?.map { it.toPresentationModel() } ?: ArrayList()
    }

    /**
     * hex is rebuilt from red, green and blue rather than copied from the model. combinations,
     * distance and the rebranding fields are not passed to the entity.
     */
    fun toRoomColorLocal(color: ColorModel): ColorLocal = with(color) {
        ColorLocal(
            id = this.id,
            code = this.code,
            family_id = this.familyId,
            name = this.name,
            descriptionColor = this.descriptionColor,
            detail = this.detail,
            red = this.red,
            blue = this.blue,
            green = this.green,
            gradient = this.gradient,
            score = this.score,
            bright = this.bright,
            favorited = this.favorited,
            hex = rgbToHex(this.red, this.green, this.blue),
            position = this.position,
            page = this.page,
            lValue = this.lValue,
            aValue = this.aValue,
            bValue = this.bValue,
            preparator_disclaimer = this.preparatorDisclaimer,
            color_of_the_year = this.colorOfYear,
            hue_id = this.hueId
        )
    }

    /**
     * The result carries a null meta.
     */
    fun fromColorLocalToPresentationModel(list: List<ColorLocal>, filterColors: Boolean = false): DataResponseList<ColorModel> {
        var newListMapped = fromListColorLocalToPresentationColorModel(list).toMutableList()
        // The filter keeps models whose isRebrandingColor is false. The mappers set that flag with
        // isRebrandingColorCode and its default argument.
        if (filterColors) {
            newListMapped = newListMapped.filter {
                it.isRebrandingColor == false
            }.toMutableList()
        }

        return DataResponseList(list = newListMapped, meta = null)
    }

    /**
     * A null list yields an empty list. Every element goes through toColorModel, so hex is
     * recomputed.
     */
    fun fromListColorLocalToPresentationColorModel(list: List<ColorLocal>?): List<ColorModel> {
        return list?.map { toColorModel(it) } ?: ArrayList()
    }

    /**
     * Wraps one local entity as a single-item response, using toColorModel so the hex is
     * recomputed.
     */
    fun toPresentationModel(color: ColorLocal): DataResponse<ColorModel> {
        return DataResponse(toColorModel(color))
    }

    /**
     * Missing red, green or blue become -1, both in the model and in the rgbToHex call.
     * preparator_disclaimer is passed without a default. isColorOfYear is true for any non-empty
     * color_of_the_year.
     */
    fun toColorModel(color: ColorLocal): ColorModel = with(color) {
        ColorModel(
            id = this.id ?: -1,
            code = this.code ?: "",
            familyId = this.family_id ?: -1,
            name = this.name ?: "",
            descriptionColor = this.descriptionColor ?: "",
            detail = this.detail ?: "",
            red = this.red ?: -1,
            blue = this.blue ?: -1,
            green = this.green ?: -1,
            gradient = this.gradient ?: "",
            score = this.score ?: "",
            bright = this.bright ?: -1,
            favorited = this.favorited ?: -1,
            hex = rgbToHex(this.red ?: -1, this.green ?: -1, this.blue ?: -1),
            position = this.position ?: -1,
            page = this.page ?: -1,
            lValue = this.lValue ?: 0.0,
            aValue = this.aValue ?: 0.0,
            bValue = this.bValue ?: 0.0,
            distance = this.distance ?: "",
            preparatorDisclaimer = this.preparator_disclaimer,
            combinations = this.combinations.toCombinationsModel(),
            isRebrandingColor = this.code.isRebrandingColorCode(),
            oldColorName = this.code.getOldColorName(),
            isRenamedColor = this.code.isRenamedColor(),
            hueId = this.hue_id ?: -1,
            colorOfYear = this.color_of_the_year ?: "",
            isColorOfYear = this.color_of_the_year.isNullOrEmpty().not(),
            formmattedYear = this.color_of_the_year.getYearFormmatted()
        )
    }

    /**
     * Same mapping as localToPresentationCombinationsModel, but a null list gives emptyList()
     * instead of a new ArrayList.
     */
    private fun List<CombinationsLocal>?.toCombinationsModel(): List<CombinationsModel> {
        return this?.map { it.toPresentationModel() } ?: emptyList()
    }

    /**
     * Nested colors are mapped with toColorModel, whichever mapper reached this combination.
     */
    fun CombinationsLocal.toPresentationModel(): CombinationsModel {
        return CombinationsModel(
            id = this.id ?: -1,
            colorId = this.color_id ?: -1,
            name = this.name ?: "",
            colors = this.colors.toColorModel()
        )
    }

    private fun List<ColorLocal>?.toColorModel(): List<ColorModel> {
        return this?.map { toColorModel(it) } ?: ArrayList()
    }

    /**
     * ArrayList(list) copies the elements into a new list, so later changes to the result do not
     * touch the input.
     */
    fun toColorModelArrayList(list: List<ColorModel>): ArrayList<ColorModel> {
        return ArrayList(list)
    }

    /**
     * Same copy as toColorModelArrayList.
     */
    fun listColorModelToArrayList(list: List<ColorModel>): ArrayList<ColorModel> {
        return ArrayList(list)
    }

    /**
     * Holds 22 codes, covering both the old and the new code of each of the 11 renamed colors. The
     * match is exact and case-sensitive, with no trimming, so " c368" returns false. A null
     * receiver returns false.
     */
    fun String?.isRenamedColor(): Boolean {
        return listOf(
            "C368",
            "C117",
            "E375",
            "P407",
            "B250",
            "B531",
            "C116",
            "B505",
            "R501",
            "A704",
            "C717",
            "C713",
            "C702",
            "C582",
            "C531",
            "C529",
            "F505",
            "C501",
            "D361",
            "B107",
            "R757",
            "B647"
        ).contains(this)
    }

    /**
     * The old and new codes of a pair give the same old name, e.g. both "C368" and "A704" give
     * "Nude". Null or unknown codes give "".
     */
    fun String?.getOldColorName(): String {
        return when (this) {
            "C368" -> "Nude"
            "A704" -> "Nude"
            "C117" -> "Cor da Pele"
            "C717" -> "Cor da Pele"
            "E375" -> "Pele Bronzeada"
            "C713" -> "Pele Bronzeada"
            "P407" -> "Pele Mulata"
            "C702" -> "Pele Mulata"
            "B250" -> "Pele de Pêssego"
            "C582" -> "Pele de Pêssego"
            "B531" -> "Pele Macia"
            "C531" -> "Pele Macia"
            "C116" -> "Pele de Veludo"
            "C529" -> "Pele de Veludo"
            "B505" -> "Pele Delicada"
            "F505" -> "Pele Delicada"
            "R501" -> "Flor da Pele"
            "C501" -> "Flor da Pele"
            "D361" -> "Maria-sem-vergonha"
            "R757" -> "Maria-sem-vergonha"
            "B107" -> "Batom Cor-de-boca"
            "B647" -> "Batom Cor-de-boca"
            else -> ""
        }
    }

    /**
     * The code is checked only when shouldFilter is true. With the default false, it returns false
     * for any input, including the listed codes.
     */
    fun String?.isRebrandingColorCode(shouldFilter: Boolean = false): Boolean {
        if (shouldFilter) {
            // Only the 11 old codes are listed here. A new code such as "A704" is not treated as a
            // rebranding code.
            val values = listOf(
                "C368",
                "C117",
                "E375",
                "P407",
                "B250",
                "B531",
                "C116",
                "B505",
                "R501",
                "D361",
                "B107"
            )
            // The input is trimmed and uppercased before the lookup, so " c368 " matches "C368". A
            // null receiver makes the lookup of null, which is false.
            return values.contains(this?.trim()?.toUpperCase())
        }

        return false
    }

    /**
     * Maps either code of a pair to the new name, e.g. "C368" and "A704" both give "Flor de
     * Cerejeira". Anything else, including null, gives null.
     */
    fun String?.mapToNewColorName(): String? {
        return when (this) {
            "C368", "A704" -> "Flor de Cerejeira"
            "C117", "C717" -> "Fio de Rami"
            "E375", "C713" -> "Cogumelo Shitake"
            "P407", "C702" -> "Lambari Roxo"
            "B250", "C582" -> "Rosa Laranja"
            "B531", "C531" -> "Quase Rosa"
            "C116", "C529" -> "Pêssego Pálido"
            "B505", "F505" -> "Branco Quente"
            "R501", "C501" -> "Flor Lilás"
            "D361", "R757" -> "Lantejoula"
            "B107", "B647" -> "Capa de Livro"
            else -> null
        }
    }

    /**
     * Old and new codes both map to the new code, so applying it twice gives the same result:
     * "C368" gives "A704", and "A704" gives "A704".
     */
    fun String?.mapToNewColorCode(): String? {
        return when (this) {
            "C368" -> "A704"
            "A704" -> "A704"
            "C117" -> "C717"
            "C717" -> "C717"
            "E375" -> "C713"
            "C713" -> "C713"
            "P407" -> "C702"
            "C702" -> "C702"
            "B250" -> "C582"
            "C582" -> "C582"
            "B531" -> "C531"
            "C531" -> "C531"
            "C116" -> "C529"
            "C529" -> "C529"
            "B505" -> "F505"
            "F505" -> "F505"
            "R501" -> "C501"
            "C501" -> "C501"
            "D361" -> "R757"
            "R757" -> "R757"
            "B107" -> "B647"
            "B647" -> "B647"
            else -> null
        }
    }

    /**
     * Both "Pele de Pêssego" and the unaccented "Pele de Pessego" are listed, so a query typed
     * without the accent still matches. A new list is built on every call.
     */
    private fun colorNameList() = listOf(
        "Nude",
        "Cor da Pele",
        "Pele Bronzeada",
        "Pele Mulata",
        "Pele de Pêssego",
        "Pele de Pessego",
        "Pele Macia",
        "Pele de Veludo",
        "Pele Delicada",
        "Flor da Pele",
        "Maria-sem-vergonha",
        "Batom Cor-de-boca",
    )

    /**
     * Comparison trims and lowercases both sides, so " NUDE " matches "Nude".
     */
    private fun String.isOldColorName(): Boolean {
        val values = colorNameList().map { it.trim().toLowerCase() }
        return values.contains(this.trim().toLowerCase())
    }

    /**
     * Returns the spelling stored in colorNameList, not the query's own spelling, so
     * colorNameException can match it against its exact-case when branches.
     */
    private fun String.getColorNameIgnoringCase(): String? {
        return colorNameList().firstOrNull {
            it.trim().toLowerCase() == this.trim().toLowerCase()
        }
    }

    /**
     * A query fails if it is an old code after trimming and uppercasing, or an old name after
     * trimming and lowercasing. Example: "c368" and "nude" both fail, while "A704" and "Flor de
     * Cerejeira" pass.
     */
    fun isValidColorSearch(query: String): Boolean {
        val isValidCode = !query.isRebrandingColorCode(shouldFilter = true)
        val isValidName = !query.isOldColorName()
        return isValidCode && isValidName
    }

    /**
     * The code check runs first, and anything that is not an old code is handled as a name. A
     * query that matches neither reaches the else branch of colorNameException.
     */
    fun colorRebrandingException(query: String): ColorRebraindingException {
        return if (query.isRebrandingColorCode(shouldFilter = true))
            query.colorCodeException()
        else query.colorNameException()
    }

    /**
     * Example: " c368 " gives formattedCode "C368" and newCode "A704". Both newColorName and
     * newQuery receive the new code, and they are empty if the code has no mapping.
     */
    private fun String.colorCodeException(): ColorRebraindingException {
        val formattedCode = this.trim().toUpperCase()
        val newCode = formattedCode.mapToNewColorCode().orEmpty()

        return ColorRebraindingException(
            newColorName = newCode,
            oldColorName = formattedCode,
            newQuery = newCode,
            isCodeException = true
        )
    }

    private fun String.colorNameException(): ColorRebraindingException {
        // A null result, for a query that is not a listed old name, falls through to the else
        // branch.
        val colorName = this.getColorNameIgnoringCase()

        return when (colorName) {
            "Nude" -> {
                // Names such as "Nude" are not in mapToNewColorCode's table, so newQuery falls
                // back to the old name itself. The same holds for every named branch below.
                ColorRebraindingException(
                    newColorName = "Flor de Cerejeira",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Cor da Pele" -> {
                ColorRebraindingException(
                    newColorName = "Fio de Rami",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Pele Bronzeada" -> {
                ColorRebraindingException(
                    newColorName = "Cogumelo Shitake",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Pele Mulata" -> {
                ColorRebraindingException(
                    newColorName = "Lambari Roxo",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Pele de Pêssego", "Pele de Pessego" -> {
                // Both spellings share one branch. oldColorName keeps whichever spelling
                // colorNameList matched.
                ColorRebraindingException(
                    newColorName = "Rosa Laranja",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Pele Macia" -> {
                ColorRebraindingException(
                    newColorName = "Quase Rosa",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Pele de Veludo" -> {
                ColorRebraindingException(
                    newColorName = "Pêssego Pálido",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Pele Delicada" -> {
                ColorRebraindingException(
                    newColorName = "Branco Quente",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Flor da Pele" -> {
                ColorRebraindingException(
                    newColorName = "Flor Lilás",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Maria-sem-vergonha" -> {
                ColorRebraindingException(
                    newColorName = "Lantejoula",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            "Batom Cor-de-boca" -> {
                ColorRebraindingException(
                    newColorName = "Capa de Livro",
                    oldColorName = colorName,
                    newQuery = colorName.mapToNewColorCode() ?: colorName
                )
            }
            else -> {
                // The no-argument constructor leaves every field at the exception's own defaults.
                ColorRebraindingException()
            }
        }
    }
}
