/*
 * Translates palette, author and color data between three shapes: API responses, the presentation
 * models the app works with, and PaletteLocal database rows. API objects go through
 * toPresentationPalletModel, which replaces every missing field with a fallback such as -1, false
 * or an empty string. Cached rows come out through convertToPaletteModel and go in through
 * convertToPaletteLocal, which store author, colors and favorite data as Gson JSON strings that
 * the private to* parsers read back. On both paths the color rebranding flags are recomputed from
 * the color code, and getTendencyListIds maps each trend to a fixed set of palette ids.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.mappers.ColorsMappers.getOldColorName
import br.com.velsaro.suvinil.data.mappers.ColorsMappers.isRebrandingColorCode
import br.com.velsaro.suvinil.data.mappers.ColorsMappers.isRenamedColor
import br.com.velsaro.suvinil.data.models.domain.TendenciesEnum
import br.com.velsaro.suvinil.data.models.presentation.AuthorModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FavoriteModel
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteDetailModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal
import br.com.velsaro.suvinil.data_remote.response.AuthorApi
import br.com.velsaro.suvinil.data_remote.response.ColorApi
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.FavoritedApi
import br.com.velsaro.suvinil.data_remote.response.ItemApi
import br.com.velsaro.suvinil.data_remote.response.PaletteApi
import br.com.velsaro.suvinil.utils.extensions.rgbToHex

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object PalettesMappers {
    /**
     * Only the list is converted; meta is passed through as is, and a null list becomes an empty
     * one.
     */
    fun DataResponseList<AuthorApi>.toPresentationAuthorModel(): DataResponseList<AuthorModel> {
        return DataResponseList(list.toPresenationAuthorListModel(), meta)
    }

    /**
     * A null receiver yields a new empty ArrayList, so callers never get null; each element goes
     * through the null-tolerant AuthorApi mapper.
     */
    private fun List<AuthorApi>?.toPresenationAuthorListModel(): List<AuthorModel> {
        return this?.map {
            it.toPresentationAuthorModel()
        }?.toMutableList() ?: ArrayList()
    }

    fun DataResponseList<PaletteApi>.toPresentationPalletModel(): DataResponseList<PalletModel> {
        return DataResponseList(list.toPresenationPalletListModel(), meta)
    }

    /**
     * Cached rows carry no response metadata, so meta is null here.
     */
    fun List<PaletteLocal>.toPresentationModel(): DataResponseList<PalletModel> {
        return DataResponseList(convertToPaletteModel(), null)
    }

    /**
     * A null data stays null rather than becoming a fallback PalletModel, because the safe call
     * skips the mapper entirely.
     */
    fun DataResponse<PaletteApi>.toPresentationPalletModel(): DataResponse<PalletModel> {
        return DataResponse(
            data?.toPresentationPalletModel()
        )
    }

    fun PaletteLocal.toDataResponse(): DataResponse<PalletModel> {
        return DataResponse(
            convertToPaletteModel())
    }

    private fun List<PaletteApi>?.toPresenationPalletListModel(): List<PalletModel> {
        return this?.map {
            it.toPresentationPalletModel()
        }?.toMutableList() ?: ArrayList()
    }

    /**
     * A null palette still yields a model, with id -1, empty strings and false flags. colorsString
     * and shouldSync are always reset for API data. Palette detail is built only when the response
     * has one, and its nested items are mapped the same way.
     */
    fun PaletteApi?.toPresentationPalletModel(): PalletModel {
        return PalletModel(
            id = this?.id ?: -1 ,
            name = this?.name ?: "",
            author = (this?.author).toPresentationItemModel(),
            favorited = (this?.favorited).toPresentationFavoritedModel(),
            isFavorite = this?.isFavorite ?: false,
            isSync = this?.isSync ?: false,
            published = this?.published ?: false,
            type = this?.type ?: "",
            syncTries = this?.syncTries ?: 0,
            colors = (this?.colors).toPresentationListColorModel(),
            colorsString = "",
            shouldSync = false,
            palette = this?.palette?.let {
                PaletteDetailModel(it.isLogged, it.familyPalette?.toPresentationItemModel(), it.architect?.toPresentationItemModel(), it.suvinil, it.propertyType, it.userId)
            }
        )
    }

    /**
     * A missing item maps to id -1 and an empty name instead of null, so author is never null on
     * the model.
     */
    private fun ItemApi?.toPresentationItemModel(): ItemModel {
        return ItemModel(
            id = this?.id ?: -1,
            name = this?.name ?: ""
        )
    }

    /**
     * A missing count becomes -1, not 0, so absent data can be told apart from a palette with no
     * favorites.
     */
    private fun FavoritedApi?.toPresentationFavoritedModel(): FavoriteModel {
        return FavoriteModel(
            count = this?.count ?: -1,
            user = this?.user ?: false
        )
    }

    /**
     * The map result is discarded and serves only to append each converted color. A null list
     * therefore gives a new, empty ArrayList.
     */
    private fun ArrayList<ColorApi>?.toPresentationListColorModel(): ArrayList<ColorModel> {
        val list = ArrayList<ColorModel>()
        this?.map { color ->
            list.add(color.toPresentationColorModel())
        }
        return list
    }

    /**
     * Numeric fields fall back to -1 and text fields to an empty string. hex is derived from the
     * same fallback channels. The three rebranding fields are computed from the code, and a
     * missing code is treated as an empty one.
     */
    private fun ColorApi?.toPresentationColorModel(): ColorModel {
        return ColorModel(
            id = this?.id ?: -1,
            familyId = this?.family_id ?: -1,
            code = this?.code ?: "",
            name = this?.name ?: "",
            descriptionColor = this?.description ?: "",
            detail = this?.detail ?: "",
            red = this?.red ?: -1,
            green = this?.green ?: -1,
            blue = this?.blue ?: -1,
            gradient = this?.gradient ?: "",
            score = this?.score ?: "",
            bright = this?.bright ?: -1,
            position = this?.position ?: -1,
            preparatorDisclaimer = this?.preparator_disclaimer ?: false,
            aValue = this?.aValue ?: -1.0,
            bValue = this?.bValue ?: -1.0,
            lValue = this?.lValue ?: -1.0,
            favorited = this?.favorited ?: -1,
            distance = this?.distance ?: "",
            page = this?.page ?: -1,
            hex = rgbToHex(this?.red ?: -1, this?.green ?: -1, this?.blue ?: -1),
            isRebrandingColor = (this?.code ?: "").isRebrandingColorCode(),
            oldColorName = (this?.code ?: "").getOldColorName(),
            isRenamedColor = (this?.code ?: "").isRenamedColor()
        )
    }

    fun AuthorApi?.toPresentationAuthorModel() : AuthorModel {
        return AuthorModel(
            id = this?.id ?: -1,
            name = this?.name ?: "",
            role = this?.role ?: "",
            photo = this?.photo ?: "",
        )
    }

    /**
     * Copies into a new ArrayList and leaves the input unchanged, giving the same result as
     * listPaletteModelToArrayList.
     */
    fun convertToPaletteModelArrayList(list: List<PalletModel>): ArrayList<PalletModel> {
        return ArrayList<PalletModel>(list)
    }

    fun listPaletteModelToArrayList(list: List<PalletModel>): ArrayList<PalletModel> {
        val arrayList = ArrayList<PalletModel>()
        arrayList.addAll(list)
        return arrayList
    }
    fun List<PaletteLocal>.convertToPaletteModel(): List<PalletModel> {
        return map {
            it.convertToPaletteModel()
        }
    }

    /**
     * author, colors and favorited are stored as Gson JSON strings, the format that toItemModel,
     * toColorModel and toFavorited parse on the way back. The palette detail is not part of the
     * row, so it is not written.
     */
    fun PalletModel.convertToPaletteLocal(): PaletteLocal {
        return PaletteLocal(
            id = id,
            name = name ,
            authorString = Gson().toJson(author).toString(),
            type = type ,
            published = published ,
            colorsString = Gson().toJson(colors),
            favorite = isFavorite ,
            sync = isSync,
            shouldSync = shouldSync,
            syncTries = syncTries,
            favoritedString = Gson().toJson(favorited).toString()
        )
    }

    /**
     * Null columns get the same fallbacks as the API path. colorsString keeps the raw JSON
     * alongside the parsed colors.
     */
    fun PaletteLocal.convertToPaletteModel(): PalletModel {
        return PalletModel(
            id = id ?: -1,
            name = name ?: "",
            author = toItemModel(authorString),
            type = type ?: "",
            published = published ?: false,
            colors = toColorModel(colorsString),
            isFavorite = favorite,
            isSync = sync ?: false,
            syncTries = syncTries,
            favorited = toFavorited(favoritedString),
            colorsString = colorsString ?: "",
            shouldSync = shouldSync
        )
    }

    /**
     * A null column gives a default FavoriteModel; otherwise the JSON written by
     * convertToPaletteLocal is parsed back with Gson.
     */
    private fun toFavorited(string: String?): FavoriteModel {
        return if (string == null)
            FavoriteModel()
        else
            return Gson().fromJson(string, object : TypeToken<FavoriteModel>() {}.type)
    }

    /**
     * Same pattern for the author: a null column gives a default ItemModel.
     */
    private fun toItemModel(string: String?): ItemModel {
        return if (string == null)
            ItemModel()
        else
            return Gson().fromJson(string, object : TypeToken<ItemModel>() {}.type)
    }


    private fun toColorModel(string: String?): ArrayList<ColorModel> {
        // Both null and empty strings give an empty list, so a row with no colors string loads
        // with no colors.
        val list: ArrayList<ColorModel> = if(string != null && string != "")
             Gson().fromJson(
                string,
                object : TypeToken<ArrayList<ColorModel>>() {}.type
            )
        else
            ArrayList<ColorModel>()

        // Flags stored in the JSON are overwritten with values recomputed from each code by the
        // ColorsMappers rules, matching how the API path sets them. map is used here only for
        // these side effects.
        list.map { color ->
            color.isRebrandingColor = color.code.isRebrandingColorCode()
            color.oldColorName = color.code.getOldColorName()
            color.isRenamedColor = color.code.isRenamedColor()
        }
        return list
    }

    /**
     * Each trend resolves to three palette ids through mockedIds, which returns its second
     * argument; for ADAPTO the result is [37017, 37018, 37019]. COLOR_OF_THE_YEAR has no fixed ids
     * and returns an empty list.
     */
    fun getTendencyListIds(tendencyTitle: TendenciesEnum): List<Int> {
        return when(tendencyTitle){
            TendenciesEnum.ADAPTO -> listOf(
                mockedIds(36496, 37017),
                mockedIds(36497, 37018),
                mockedIds(36498, 37019)
            )
            TendenciesEnum.EQUILIBRO -> listOf(
                mockedIds(36493, 37014),
                mockedIds(36494, 37015),
                mockedIds(36495, 37016)
            )
            TendenciesEnum.REPENSO -> listOf(
                mockedIds(36499, 37020),
                mockedIds(36500, 37021),
                mockedIds(36501, 37022)
            )
            TendenciesEnum.COLOR_OF_THE_YEAR -> emptyList()
        }
    }

    // Always resolves to the production id.
    private fun mockedIds(developmentId: Int, prodId: Int): Int {
        return prodId
    }
}
